/*
 * Abstract background thread that keeps one persistent socket to a server and, once per polling
 * period, reconnects if needed and calls the subclass's reload while the reload flag is set.
 * invoke sends a serialized call over that shared socket while holding the write lock of mutex.
 * Any failure there or in the loop closes the connection and zeroes the update timestamps, so the
 * next pass reconnects from scratch. getInvoke, invokeNewSocket and invokeAsyncNewSocket instead
 * open a separate connection per call through Serialization, choosing the external or internal
 * endpoint by Shared.isConnectionExternal. createController builds a configuration from
 * application information and picks the subclass by service name.
 */
package art.client.controllers;

import art.client.configuration.ConfigurationServer;
import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.application.ApplicationInformation;
import art.library.utils.synchro.Mutex;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ControllerServer extends Thread {

    /**
     * Supplies the identifier, internal and external endpoints, the socket timeout in milliseconds
     * and the polling period in seconds.
     */
    protected ConfigurationServer configuration = null;

    private Socket socket = null;
    private DataInputStream dis = null;
    private DataOutputStream dos = null;
    /**
     * Serializes use of the shared socket: connect and invoke both hold its write lock.
     */
    public Mutex mutex;

    /**
     * While true, every loop pass calls reload; nothing in this class clears it.
     */
    public boolean reload = true;

    /**
     * Last update timestamps per data kind; disconnect resets all four to 0.
     */
    protected long lastUpdateTimestampDevices = 0;
    protected long lastUpdateTimestampApplications = 0;
    protected long lastUpdateTimestampSymbols = 0;
    protected long lastUpdateTimestampRealtime = 0;

    protected int maxShowErrors = 5;
    protected long currentCounterErrors = 0;

    /**
     * volatile, so a value written by another thread is seen by the loop condition in run.
     */
    volatile boolean shutdown = false;

    public ControllerServer(ConfigurationServer configuration) {

        // The thread is named after the server identifier, which disconnect prints through
        // getName.
        this.setName(configuration.identifier);

        this.configuration = configuration;

        mutex = new Mutex();

        // The thread starts inside the constructor, so run and reload can begin before a subclass
        // constructor body has finished.
        start();
    }

    @Override
    public void run() {

        while (!isInterrupted() && !shutdown) {

            long timetowait, startTimestamp = System.currentTimeMillis();

            try {
                // connect swallows its own errors, so a failed attempt leaves socket null and is
                // retried on the next pass.
                if (socket == null)
                    connect();

                if (reload)
                    reload();

                // Wait the rest of the polling period
                timetowait = (1000 * configuration.polling) - (System.currentTimeMillis() - startTimestamp);

                // The min caps the wait at one full period if the elapsed time comes out negative
                // after a clock change. With polling 5 and a reload taking 1200 ms, the wait is
                // 5000 - 1200 = 3800 ms.
                timetowait = Math.min(timetowait, (1000 * configuration.polling));

                // If reload took longer than the period, the next pass starts at once. An
                // interrupt during sleep is caught here, and sleep clears the interrupted status,
                // so the loop keeps running.
                if (timetowait > 0)
                    try {
                        sleep(timetowait);
                    } catch (Exception ex) {
                    }

            } catch (Exception exception) {
                // Any exception from connect or reload drops the connection; the next pass
                // reconnects.
                disconnect();
            }
        }

        System.out.println(Device.getDate(System.currentTimeMillis()) + " - " + "Shutdown: " + configuration.identifier);
    }

    protected abstract void reload();

    public void connect() {

        // The write lock, together with the null re-check inside it, keeps concurrent callers from
        // opening two sockets.
        mutex.lockWrite();

        try {

            if (socket == null) {

                if (Shared.isConnectionExternal)
                    socket = new Socket(configuration.addressExternal, configuration.portExternal);
                else
                    socket = new Socket(configuration.address, configuration.port);

                // Read timeout in milliseconds, so a silent server makes reads throw instead of
                // blocking forever.
                socket.setSoTimeout(configuration.timeout);

                dis = new DataInputStream(socket.getInputStream());
                dos = new DataOutputStream(socket.getOutputStream());
            }

        } catch (Exception exception) {

            String message = "Socket Error: " + configuration.identifier + " address:" + configuration.address + " port: " + configuration.port + " address: " + configuration.addressExternal + " port: " + configuration.portExternal;
            // On failure, disconnect nulls every field, so callers see socket == null.
            disconnect();
        } finally {

            mutex.releaseWrite();
        }
    }

    public void disconnect() {

        // Each close has its own try, so a null or already closed stream does not stop the rest
        // from being released.
        try {
            dis.close();
        } catch (Exception exception) {
        }

        try {
            dos.close();
        } catch (Exception exception) {
        }

        try {
            socket.close();
        } catch (Exception exception) {
        }

        dis = null;
        dos = null;
        socket = null;

        // Zeroing the timestamps and the error counter means state from the old connection is not
        // carried into the next one.
        lastUpdateTimestampDevices = 0;
        lastUpdateTimestampApplications = 0;
        lastUpdateTimestampSymbols = 0;
        lastUpdateTimestampRealtime = 0;
        currentCounterErrors = 0;

        System.out.println("Disconnecting server : " + getName());
    }

    /**
     * socket.isConnected stays true once the socket has connected, so this returns false only
     * after disconnect has set socket to null.
     */
    public boolean isConnected() {

        if (socket != null) {
            return socket.isConnected();
        } else {
            return false;
        }
    }

    public ConfigurationServer getConfiguration() {
        return configuration;
    }

    /**
     * Matches either the internal or the external endpoint, skipping whichever address is null.
     * The address comparison ignores case, so "Host", 8080 matches a configured "host" and 8080.
     */
    public boolean isThis(String address, int port) {

        if (configuration.address != null) {
            if (configuration.address.equalsIgnoreCase(address) && configuration.port == port) {
                return true;
            }
        }

        if (configuration.addressExternal != null) {
            if (configuration.addressExternal.equalsIgnoreCase(address) && configuration.portExternal == port) {
                return true;
            }
        }

        return false;
    }

    protected Object invoke(String methodName) throws SerializationException {
        return invoke(methodName, null);
    }

    /**
     * Connects lazily, then holds the write lock for the whole request and response, so calls from
     * several threads cannot interleave on the shared streams. On any failure it disconnects and
     * rethrows.
     */
    protected Object invoke(String methodName, Object object) throws SerializationException {
        try {

            if (socket == null) {
                connect();
            }

            mutex.lockWrite();

            // A null argument selects the Serialization.invoke overload that sends no argument.
            if (object != null) {

                Object result = Serialization.invoke(methodName, object, dis, dos);
                return result;
            } else {
                return Serialization.invoke(methodName, dis, dos);

            }

        } catch (Exception exception) {
            disconnect();
            throw exception;
        } finally {
            mutex.releaseWrite();
        }
    }

    /**
     * timestamp must not be null, because it is unboxed before the try. The method asks the server
     * for devices newer than timestamp, stores them in the shared model and returns the newest
     * update time seen.
     */
    public long updateApplication(Long timestamp) throws SerializationException {

        long lastTimestampUpdate = timestamp;

        try {

            //PARAMETERS
            InteropParameters parameters = new InteropParameters();
            parameters.addParameter(new InteropParameter("service", configuration.serverServiceName));
            parameters.addParameter(new InteropParameter("operation", "getApplication"));
            parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
            parameters.addParameter(new InteropParameter("timestamp", String.valueOf(timestamp)));

            //INVOCATION
            InteropResponse response = (InteropResponse) invoke("get", parameters);

            //DEVICES
            Device[] ldevice = Arrays.copyOf(response.getValue(), response.getValue().length, Device[].class);

            // Example: with timestamp 1000 and devices updated at 1200 and 900, the result is
            // 1200. With no devices, the result stays 1000 and the model receives an empty array.
            for (int i = 0; i < ldevice.length; i++) {
                lastTimestampUpdate = Math.max(lastTimestampUpdate, ldevice[i].getLastTimestampUpdate());
            }

            Shared.model.modelDevices.setDevices(ldevice);

        } catch (Exception exception) {
            // Any failure, whether a network error, a failed cast or a non-Device element in the
            // copy, returns the input timestamp and leaves the model unchanged.
            lastTimestampUpdate = timestamp;
        }

        return lastTimestampUpdate;
    }

    /**
     * One-shot call over a connection opened by Serialization with its own timeout, bypassing the
     * shared socket and mutex. An IOException is rewrapped with only its message.
     */
    public Object getInvoke(String methodName, Object parameter, int timeout) throws SerializationException {

        if (!Shared.isConnectionExternal) {

            try {
                return (InteropResponse) Serialization.invoke(methodName, parameter, configuration.address, configuration.port, timeout);
            } catch (IOException exception) {
                throw new SerializationException(exception.getMessage());
            }

        } else {

            try {
                return (InteropResponse) Serialization.invoke(methodName, parameter, configuration.addressExternal, configuration.portExternal, timeout);
            } catch (IOException exception) {
                throw new SerializationException(exception.getMessage());
            }

        }
    }

    /**
     * Gives name, address and port, using the internal address only, or an empty string when there
     * is no configuration.
     */
    @JsonIgnore
    @Override
    public String toString() {

        if (configuration != null) {

            StringBuilder sb = new StringBuilder();

            sb.append(configuration.name).append(", ");
            sb.append(configuration.address).append(", ");
            sb.append(configuration.port);

            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * Same per-call connection as getInvoke, but an IOException passes through unwrapped.
     */
    @JsonIgnore
    public InteropResponse invokeNewSocket(String methodName, InteropParameters parameters, int timeout) throws SerializationException, Exception {
        if (Shared.isConnectionExternal) {
            return (InteropResponse) Serialization.invoke(methodName, parameters, configuration.addressExternal, configuration.portExternal, timeout);
        } else {
            return (InteropResponse) Serialization.invoke(methodName, parameters, configuration.address, configuration.port, timeout);
        }
    }

    @JsonIgnore
    public void invokeAsyncNewSocket(String methodName, InteropParameters parameters, int timeout, boolean externalAccess) {

        // A new single-thread executor is created per call, and the task shuts it down after
        // running, so its thread can end. Errors are swallowed and the caller gets no result.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            try {
                Thread.currentThread().setName("ControllerServer-NewSocket");
                invokeNewSocket(methodName, parameters, timeout);
            } catch (Exception ex) {
            }
            executor.shutdown();
        });
    }

    //### STATIC ###
    public static ControllerServer createController(ApplicationInformation applicationInformation) {

        ControllerServer controllerServer = null;

        try {

            // Only applications with a service name get a controller; otherwise a stack trace is
            // printed and null is returned.
            if (applicationInformation.serverServiceName != null) {

                ConfigurationServer configurationServer = new ConfigurationServer();

                configurationServer.identifier = applicationInformation.getIdentifier();
                configurationServer.serverServiceName = applicationInformation.serverServiceName;
                configurationServer.name = applicationInformation.name;
                configurationServer.address = applicationInformation.serverAddress;
                configurationServer.port = applicationInformation.serverPort;
                configurationServer.addressExternal = applicationInformation.serverAddressExternal;
                configurationServer.portExternal = applicationInformation.serverPortExternal;
                // Fixed values: a 10000 ms socket read timeout and a 5-second polling period.
                configurationServer.timeout = 10000;
                configurationServer.connections = 0;
                configurationServer.polling = 5;

                // "transactions", "gis" and "report" map to their own subclasses; any other name
                // gets ControllerDevice. Each constructor starts its thread immediately.
                switch (applicationInformation.serverServiceName) {
                    case "transactions":
                        controllerServer = new ControllerTransactions(configurationServer);
                        break;
                    case "gis":
                        controllerServer = new ControllerGIS(configurationServer);
                        break;
                    case "report":
                        controllerServer = new ControllerReports(configurationServer);
                        break;
                    default:
                        controllerServer = new ControllerDevice(configurationServer);
                        break;
                }

                // Set after construction, so it records the subclass actually chosen.
                configurationServer.controllerClassName = controllerServer.getClass().getName();

            } else {

                try {
                    // Throws and catches at once, only to print the message with a stack trace.
                    throw new Exception("### Server: \'" + applicationInformation.name + "\' doesn't have service name.");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

        } catch (Exception ex) {
        }

        // Null when the service name is missing or when construction threw.
        return controllerServer;
    }
    //### STATIC ###
}
