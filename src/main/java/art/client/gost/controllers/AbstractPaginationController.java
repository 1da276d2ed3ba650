/*
 * Fetches detection results one page of up to 100 records at a time through the Gost interop call
 * "getDetections", with subclasses turning each response into a total count and a list of records.
 * Callers pick a page with getPage or step with getNextPage and getPreviousPage, and getResponse
 * builds the request from the offset, the device or device type, the optional date pickers and any
 * custom parameters. Each successful response also updates the stored total, which sets the
 * highest page later requests may ask for. Before any response has arrived the total is zero, so
 * only page zero can be requested.
 */
package art.client.gost.controllers;

import art.client.gost.Gost;
import art.client.gost.invokes.InvokesGost;
import art.library.gui.flat.FlatDatePicker;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Optional;

public abstract class AbstractPaginationController {

    /**
     * Page size, used both as the request limit and to turn a page number into an offset.
     */
    private static final long RESULTS_LIMIT = 100;

    private final Device device;
    private final List<Device> lDevice;

    private final List<InteropParameter> lCustomParameters;

    private long totalResults;
    private long currentPage;

    private FlatDatePicker datePickerFrom;
    private FlatDatePicker datePickerTo;

    public AbstractPaginationController(Device device, List<Device> lDevices) {
        this.lCustomParameters = new ArrayList<>();
        this.lDevice = lDevices;
        this.device = device;
    }

    public AbstractPaginationController(Device device) {
        this(device, null);
    }

    public AbstractPaginationController(List<Device> lDevices) {
        this(null, lDevices);
    }

    /**
     * Compares by reference, not by equals.
     */
    public boolean deviceEquals(Device device) {
        return this.device == device;
    }

    /**
     * Uses integer division, so for example 250 results give 2, and getPage accepts pages 0 to 2.
     */
    public long getTotalPages() {
        return totalResults / RESULTS_LIMIT;
    }

    public long getCurrentPageNumber() {
        return currentPage;
    }

    public List<Object> getNextPage() {
        return getPage(currentPage + 1);
    }

    public List<Object> getPreviousPage() {
        return getPage(currentPage - 1);
    }

    public void setFromCalendar(FlatDatePicker datepicker) {
        this.datePickerFrom = datepicker;
    }

    public void setToCalendar(FlatDatePicker datepicker) {
        this.datePickerTo = datepicker;
    }

    /**
     * Parameters add up across calls until cleared, and each is sent with every later request.
     */
    public void setCustomParameters(InteropParameter parameter) {
        this.lCustomParameters.add(parameter);
    }

    public void clearCustomParameters(){
        this.lCustomParameters.clear();
    }

    public void clearCalendars() {
        this.datePickerFrom = null;
        this.datePickerTo = null;
    }

    /**
     * Returns an empty list for an out-of-range page without changing the current page. For a page
     * in range, currentPage is updated before the fetch, so it changes even if the fetch fails.
     */
    public List<Object> getPage(long page) {
        List<Object> detections = new ArrayList<>();

        if (page < 0 || page > getTotalPages()) {
            return detections;
        }

        currentPage = page;
        // Page 3, for example, asks for offset 300.
        getResponse(page * RESULTS_LIMIT).ifPresent(r -> getDetections(r).ifPresent(lDetections -> detections.addAll(lDetections)));

        return detections;
    }

    /**
     * Any exception, including an empty device list when no single device was given, is swallowed
     * and gives an empty result with the stored total left as it was.
     */
    private Optional<InteropResponse> getResponse(long offset) {
        Optional<InteropResponse> responseOpt = Optional.empty();

        try {
            InteropParameters parameters = Gost.getConfiguration().getSessionParameters("getDetections");
            parameters.addParameter("offset", String.valueOf(offset));
            parameters.addParameter("limit", String.valueOf(RESULTS_LIMIT));
            parameters.addParameter("order", "datetime ASC");

            if (device != null) {
                parameters.addParameter("device", device.getIdentifier());
            } else {
                parameters.addParameter("type", lDevice.get(0).getClassName());
            }

            if (datePickerFrom != null) {
                parameters.addParameter("from", String.valueOf(datePickerFrom.getTimestamp()));
            } else {
                parameters.addParameter("from", String.valueOf(0));
            }

            if (datePickerTo != null) {
                parameters.addParameter("to", String.valueOf(datePickerTo.getTimestamp()));
            } else {
                // No end date chosen: use a far-future date as the upper bound
                Calendar cal = Calendar.getInstance();
                cal.set(9999, 12, 1);
                parameters.addParameter("to", String.valueOf(cal.getTimeInMillis()));
            }

            // Custom parameters are added after the standard ones.
            lCustomParameters.forEach(parameters::addParameter);

            Device invokeDevice = device != null ? device : lDevice.get(0);

            responseOpt = Optional.of(InvokesGost.getInteropResponse(invokeDevice, parameters));

            if (responseOpt.isPresent()) {
                getTotalResults(responseOpt.get()).ifPresent(r -> this.totalResults = r);
            }
        } catch (Exception ignored) {
        }

        return responseOpt;
    }

    protected abstract Optional<Long> getTotalResults(InteropResponse response);
    protected abstract Optional<List<Object>> getDetections(InteropResponse response);
}
