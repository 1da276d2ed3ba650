/*
 * Reads red-light enforcement detection responses for the pagination base class by casting the
 * response payload to RedEnforment_Result_Detections and taking its total count or its list of
 * detections. If the payload is of another type or the cast or read throws, the method returns an
 * empty Optional, so the base class keeps its previous total and adds no records.
 */
package art.client.gost.devices.redenforcement;

import art.client.gost.controllers.AbstractPaginationController;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;
import art.library.model.devices.lpr.red.types.RedEnforment_Result_Detections;

import java.util.List;
import java.util.Optional;

public class PaginationControllerRedEnforcement extends AbstractPaginationController {

    public PaginationControllerRedEnforcement(Device device, List<Device> lDevices) {
        super(device, lDevices);
    }

    @Override
    protected Optional<Long> getTotalResults(InteropResponse response) {
        Optional<Long> output = Optional.empty();

        try {
            RedEnforment_Result_Detections detections = (RedEnforment_Result_Detections) response.getResponse();
            output = Optional.of(detections.totalDetections);
        } catch (Exception ignored) {
        }

        return output;
    }

    @Override
    protected Optional<List<Object>> getDetections(InteropResponse response) {
        Optional<List<Object>> output = Optional.empty();

        try {
            RedEnforment_Result_Detections detections = (RedEnforment_Result_Detections) response.getResponse();
            output = Optional.of(detections.detections);
        } catch (Exception ignored) {
        }

        return output;
    }
}
