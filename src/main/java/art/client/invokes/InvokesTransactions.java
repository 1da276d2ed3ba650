/*
 * Static client wrappers that turn typed calls into requests against the transactions endpoint.
 * Each method builds InteropParameters from the endpoint name, an operation string and named
 * parameters or a body object. It sends them through the inherited getInvoke and then converts the
 * response: array results are copied into a typed array with Arrays.copyOf, and single results are
 * cast. The generic object methods take a class name, and the macro, procedure, scheduled task and
 * resource sections only supply that name and narrow the result. The file and Java library calls
 * differ by catching every exception and returning an empty array or empty Optional instead of
 * throwing.
 */
package art.client.invokes;

import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.DeviceMacro;
import art.library.model.general.ModelFile;
import art.library.model.transactions.javalib.JavaLibraries;
import art.library.model.transactions.javalib.JavaLibrary;
import art.library.model.transactions.scheduler.ScheduledTask;
import art.library.model.transactions.tutor.Procedure;
import art.library.model.transactions.tutor.Resource;

import java.util.Arrays;
import java.util.Optional;

/**
 * Invokes.transactions defines and implements all queries invokes that can be 
 * performed with <code>transactions</code> as endpoint.
 * 
 */
public class InvokesTransactions extends Invokes {

    /**
     * Operation names for the IOperationString overload of getParameters; only the two Java
     * library calls use it, and every other method passes its operation name as a plain string.
     */
    private enum OPERATION implements Invokes.IOperationString {
       
        GET_JAVA_LIBRARY("getJavaLibrary"),
        LIST_JAVA_LIBRARIES("listJavaLibraries");

                
        /**
         * Wire name of the operation, returned unchanged by getString.
         */
        private final String method;

        private OPERATION(String method) {
            this.method = method;
        }

        @Override
        public String getString() {
            return method;
        }

    }   

    /**
     * Asks for the folder names under which objects of the given class are stored. The response
     * value is copied into a new String[]; a null value would throw NullPointerException on
     * length, and an element that is not a String would throw ArrayStoreException during the copy.
     */
    public static String[] getObjectsFolders(String classname) throws SerializationException {
        InteropParameters parameters = getParameters(
            "transactions", 
            "getObjectsFolders",
            new InteropParameter("classname", classname)
        );
        InteropResponse response = getInvoke("get", parameters, "transactions");
        return Arrays.copyOf(
            response.getValue(),
            response.getValue().length, String[].class
        );
    }

    /**
     * Requests object summaries for a class, narrowed by folder when one is given. A null folder
     * sends no folder parameter, and folderlike true adds folder_like=true while false adds
     * nothing. Every typed summary wrapper below passes true.
     */
    public static Object[] getObjectsSummary(String classname, String folder, boolean folderlike) throws SerializationException {
        InteropParameters parameters = getParameters(
            "transactions", 
            "getObjectsSummary", 
            new InteropParameter("classname", classname)
        );
        if (folder != null) parameters.addParameter("folder", folder);
        if (folderlike) parameters.addParameter("folder_like", Boolean.valueOf(true));
            InteropResponse response = getInvoke("get", parameters, "transactions");
        return Arrays.copyOf(
            response.getValue(),
            response.getValue().length, Object[].class
        );
    }

    /**
     * Fetches all objects of a class with no folder filter. It uses the same getObjects operation
     * as the folder and single-object variants, which differ only in the parameters sent.
     */
    public static Object[] getObjects(String classname) throws SerializationException {
        InteropParameters parameters = getParameters(
            "transactions", 
            "getObjects", 
            new InteropParameter("classname", classname)
        );
        InteropResponse response = getInvoke("get", parameters, "transactions");
        return Arrays.copyOf(
            response.getValue(),
            response.getValue().length, Object[].class
        );
    }

    /**
     * Same request with a folder, which is always added as a parameter here instead of being
     * skipped when null as in getObjectsSummary.
     */
    public static Object[] getObjects(String classname, String folder) throws SerializationException {
        InteropParameters parameters = getParameters(
            "transactions", 
            "getObjects", 
            new InteropParameter("classname", classname), 
            new InteropParameter("folder", folder)
        );
        InteropResponse response = getInvoke("get", parameters, "transactions");
        return Arrays.copyOf(response.getValue(), response.getValue().length, Object[].class);
    }

    /**
     * Looks up one object by class, folder and name through getObjects and returns the raw
     * response. Callers cast it to the expected type; for example, getMacro casts it to
     * DeviceMacro.
     */
    public static Object getObject(String classname, String name, String folder) throws SerializationException {
        InteropParameters parameters = getParameters(
            "transactions", 
            "getObjects",
            new InteropParameter("classname", classname),
            new InteropParameter("folder", folder),
            new InteropParameter("name", name)
        );
        InteropResponse response = getInvoke("get", parameters, "transactions");
        return response.getResponse();
    }
    
    /**
     * Adds a from/to range to the single-object lookup; here the longs are passed directly to
     * InteropParameter, whereas the class-wide range overload below converts them with
     * String.valueOf first.
     */
    public static Object getObject(String classname, String name, String folder, long from, long to) throws SerializationException {
        InteropParameters parameters = getParameters(
            "transactions", 
            "getObjects", 
            new InteropParameter("classname", classname), 
            new InteropParameter("folder", folder), 
            new InteropParameter("name", name),
            new InteropParameter("from", from),
            new InteropParameter("to", to)
        );
        InteropResponse response = getInvoke("get", parameters, "transactions");
        return response.getResponse();
    }
    
    /**
     * Fetches objects of a class in a from/to range with no name or folder; the raw response is
     * returned rather than a copied array.
     */
    public static Object getObject(String classname, long from, long to) throws SerializationException {
        InteropParameters parameters = getParameters(
            "transactions", 
            "getObjects",
            new InteropParameter("classname", classname), 
            new InteropParameter("from", String.valueOf(from)),
            new InteropParameter("to", String.valueOf(to))
        );
        InteropResponse response = getInvoke("get", parameters, "transactions");
        return response.getResponse();
    }

    /**
     * Sends the array as body content, with the class name as a parameter, through a set call and
     * unboxes the Boolean answer; a null response would throw NullPointerException on unboxing.
     */
    public static boolean addObject(String classname, Object[] lobject) throws SerializationException {
        InteropParameters parameters = getParametersWithBodyContent(
            "transactions", 
            "addObject",
            lobject,
            new InteropParameter("classname", classname)
        );
        return (Boolean)getInvoke("set", parameters, "transactions").getResponse();
    }

    /**
     * Single-object form; the caller picks the class name. addMacro passes the element class with
     * a bare object, while addProcedure, addScheduledTask and addResource wrap the object in a
     * one-element array and pass the array class name.
     */
    public static boolean addObject(String classname, Object object) throws SerializationException {
        InteropParameters parameters = getParametersWithBodyContent(
            "transactions", 
            "addObject",
            object,
            new InteropParameter("classname", classname)
        );
        return (Boolean)getInvoke("set", parameters, "transactions").getResponse();
    }

    /**
     * Same shape as the single addObject but with the addHistoricalObject operation;
     * saveHistoricalProcedure calls it.
     */
    public static boolean addHistoricalObject(String classname, Object object) throws SerializationException {
        InteropParameters parameters = getParametersWithBodyContent(
            "transactions", 
            "addHistoricalObject",
            object,
            new InteropParameter("classname", classname)
        );
        return (Boolean)getInvoke("set", parameters, "transactions").getResponse();
    }

    /**
     * Removal always sends an array, and every remove wrapper in this file passes the array class
     * name.
     */
    public static boolean removeObject(String classname, Object[] lobject) throws SerializationException {
        InteropParameters parameters = getParametersWithBodyContent(
            "transactions", 
            "removeObject",
            lobject,
            new InteropParameter("classname", classname)
        );
        return (Boolean)getInvoke("set", parameters, "transactions").getResponse();
    }

    /**
     * Asks the server to move objects of a class from one folder name to another and returns its
     * Boolean result.
     */
    public static boolean renameObjectFolder(String classname, String previousFolder, String newFolder) throws SerializationException {
        InteropParameters parameters = getParameters(
            "transactions", 
            "renameObjectFolder",
            new InteropParameter("classname", classname),
            new InteropParameter("previousFolder", previousFolder),
            new InteropParameter("newFolder", newFolder)
        );
        return (Boolean)getInvoke("set", parameters, "transactions").getResponse();
    }

    // GET/SET Macros related
    // ********************************************************************
    public static String[] getMacroFolders() throws SerializationException {
        // Folder lookups for every type pass the element class name, never the array class name.
        return getObjectsFolders(DeviceMacro.class.getName());
    }

    public static DeviceMacro[] getMacrosSummary(String folder) throws SerializationException {
        Object[] lobject = getObjectsSummary(DeviceMacro.class.getName(), folder, true);
        // Narrows the Object[] summary into DeviceMacro[]; an element of another type would throw
        // ArrayStoreException.
        return Arrays.copyOf(lobject, lobject.length, DeviceMacro[].class);
    }

    public static DeviceMacro getMacro(String name, String folder) throws SerializationException {
        return (DeviceMacro)getObject(DeviceMacro.class.getName(), name, folder);
    }

    public static boolean addMacro(DeviceMacro deviceMacro) throws SerializationException {
        return addObject(DeviceMacro.class.getName(), deviceMacro);
    }

    public static boolean removeMacro(DeviceMacro[] ldeviceMacro) throws SerializationException {
        return removeObject(DeviceMacro[].class.getName(), ldeviceMacro);
    }

    public static boolean renameMacroFolder(String previousFolder, String newFolder) throws SerializationException {
        return renameObjectFolder(DeviceMacro.class.getName(), previousFolder, newFolder);
    }
    
    // GET/SET Procedures related
    // ********************************************************************
    public static String[] getProcedureFolders() throws SerializationException {
        return getObjectsFolders(Procedure.class.getName());
    }

    public static Procedure[] getProceduresSummary(String folder) throws SerializationException {
        Object[] lobject = getObjectsSummary(Procedure.class.getName(), folder, true);
        return Arrays.copyOf(lobject, lobject.length, Procedure[].class);
    }

    public static Procedure getProcedure(String name, String folder) throws SerializationException {
        return (Procedure)getObject(Procedure.class.getName(), name, folder);
    }

    public static boolean addProcedure(Procedure procedure) throws SerializationException {
        // Wraps the procedure in a one-element array and sends Procedure[]'s class name, unlike
        // addMacro, which sends the bare object.
        return addObject(Procedure[].class.getName(), new Procedure[]{procedure});
    }

    public static boolean removeProcedure(Procedure[] lProcedure) throws SerializationException {
        return removeObject(Procedure[].class.getName(), lProcedure);
    }

    public static boolean renameProcedureFolder(String previousFolder, String newFolder) throws SerializationException {
        return renameObjectFolder(Procedure.class.getName(), previousFolder, newFolder);
    }

    public static boolean saveHistoricalProcedure(Procedure procedure) throws SerializationException {
        return addHistoricalObject(Procedure.class.getName(), procedure);
    }

    // GET/SET ScheduledTask related
    // ********************************************************************
    public static String[] getScheduledTaskFolders() throws SerializationException {
        return getObjectsFolders(ScheduledTask.class.getName());
    }

    public static ScheduledTask[] getScheduledTasksSummary(String folder) throws SerializationException {
        Object[] lobject = getObjectsSummary(ScheduledTask.class.getName(), folder, true);
        return Arrays.copyOf(lobject, lobject.length, ScheduledTask[].class);
    }

    public static ScheduledTask getScheduledTask(String name, String folder) throws SerializationException {
        return (ScheduledTask)getObject(ScheduledTask.class.getName(), name, folder);
    }

    public static ScheduledTask getScheduledTask(String name, String folder, long from, long to) throws SerializationException {
        return (ScheduledTask)getObject(ScheduledTask.class.getName(), name, folder, from, to);
    }

    /**
     * Delegates to the String overload, which builds the copy as a ScheduledTask[], so casting the
     * returned Object[] back succeeds at runtime.
     */
    public static ScheduledTask[] getScheduledTask(long from, long to) throws SerializationException {
        return (ScheduledTask[])getScheduledTask(ScheduledTask.class.getName(), from, to);
    }
    /**
     * Requests scheduled tasks between from and to, both sent as strings. The response is copied
     * into a ScheduledTask[] even though the declared return type is Object[].
     */
    public static Object[] getScheduledTask(String classname, long from, long to) throws SerializationException {
        InteropParameters parameters = getParameters(
            "transactions", 
            "getScheduledTasks", 
            new InteropParameter("from", String.valueOf(from)),
            new InteropParameter("to", String.valueOf(to))
        );
        InteropResponse response = getInvoke("get", parameters, "transactions");
        return Arrays.copyOf(
            response.getValue(),
            response.getValue().length, ScheduledTask[].class
        );
    }

    public static boolean addScheduledTask(ScheduledTask scheduleTask) throws SerializationException {
        return addObject(ScheduledTask[].class.getName(), new ScheduledTask[]{scheduleTask});
    }

    public static boolean removeScheduledTask(ScheduledTask[] ScheduleTask) throws SerializationException {
        return removeObject(ScheduledTask[].class.getName(), ScheduleTask);
    }

    public static boolean renameScheduledTaskFolder(String previousFolder, String newFolder) throws SerializationException {
        return renameObjectFolder(ScheduledTask.class.getName(), previousFolder, newFolder);
    }

    public static ScheduledTask[] getScheduledProceduresManual() throws SerializationException {
        InteropParameters parameters = getParameters(
            "transactions", 
            "getScheduledProceduresManual"
        );
        // Passes an explicit 30000 timeout to getInvoke, where the other get and set calls in this
        // file use the overload without one.
        InteropResponse response = getInvoke("get", parameters, "transactions", 30000);
        return Arrays.copyOf(
            response.getValue(),
            response.getValue().length, ScheduledTask[].class
        );
    }
    
    /**
     * Builds plain parameters and then attaches the task as body content, giving the same result
     * as getParametersWithBodyContent; the timestamp travels as a named parameter.
     */
    public static boolean isScheduledProcedureValid(ScheduledTask scheduledTask, long timestamp) throws SerializationException {
        InteropParameters parameters = getParameters(
            "transactions", 
            "isScheduledProcedureValid",
            new InteropParameter("timestamp", timestamp)
        );
        parameters.addBodycontent(scheduledTask);
        return (Boolean)getInvoke("set", parameters, "transactions").getResponse();
    }

    /**
     * The boolean is sent as the string yes or no in the accept parameter, with the task as the
     * body.
     */
    public static boolean setScheduledProcedureState(ScheduledTask scheduledTask, boolean isAccepted) throws SerializationException {
        InteropParameters parameters = getParametersWithBodyContent(
            "transactions", 
            "setScheduledProcedureState", scheduledTask,
            new InteropParameter("accept", isAccepted ? "yes" : "no"));
        return (Boolean)getInvoke("set", parameters, "transactions").getResponse();
    }

    // GET/SET Resources related
    // ********************************************************************
    public static String[] getResourceFolders() throws SerializationException {
        return getObjectsFolders(Resource.class.getName());
    }

    public static Resource[] getResourcesSummary(String folder) throws SerializationException {
        Object[] lobject = getObjectsSummary(Resource.class.getName(), folder, true);
        return Arrays.copyOf(lobject, lobject.length, Resource[].class);
    }

    public static Resource getResource(String name, String folder) throws SerializationException {
        return (Resource)getObject(Resource.class.getName(), name, folder);
    }

    public static boolean addResource(Resource Resource) throws SerializationException {
        return addObject(Resource[].class.getName(), new Resource[]{Resource});
    }

    public static boolean removeResource(Resource[] lResource) throws SerializationException {
        return removeObject(Resource[].class.getName(), lResource);
    }

    public static boolean renameResourceFolder(String previousFolder, String newFolder) throws SerializationException {
        return renameObjectFolder(Resource.class.getName(), previousFolder, newFolder);
    }
    
    // GET/SET Files related
    // ********************************************************************
    public static ModelFile[] listFiles(String folder) {
        // Any exception, including a failed cast of the response, becomes an empty array, so a
        // caller cannot tell an empty folder from a failed request.
        try {
            final InteropParameters parameters = getInteropParameters("listFiles");

            // A null folder is left out, while the updated parameter is always sent with the fixed
            // value updated.
            if (folder != null) parameters.addParameter(new InteropParameter("folder", folder));
            parameters.addParameter("updated", "updated");
            
            final InteropResponse response = getInvoke("get", parameters, "transactions");
            return (ModelFile[])response.getResponse();
        } catch(Exception e) {
            return new ModelFile[0];
        }
    }
    
    public static byte[] getFile(ModelFile file) {
        try {
            // Prints the requested file identity to standard output on every call. A null file
            // throws here, and the catch below turns that into an empty array.
            System.out.println("GetFile: " + file.folder + " - " + file.name + " - " + file.extension);
            final InteropParameters parameters = getInteropParameters("getFile");
            parameters.addParameter(new InteropParameter("folder", file.folder));
            parameters.addParameter(new InteropParameter("name", file.name));
            parameters.addParameter(new InteropParameter("extension", file.extension));

            final InteropResponse response = getInvoke("get", parameters, "transactions");
            final byte[] data = (byte[])response.getResponse();
            return data;
        } catch(Exception e) {
            return new byte[0];
        }
    }
    
    /*
     *
     * Java Libraries related
     */   
    public static Optional<JavaLibraries> listJavaLibraries() {
        // The variable is assigned only on the success path; every exception returns
        // Optional.empty() directly.
        final Optional<JavaLibraries> responseOpt;
        try {
            final InteropParameters parameters = getParameters(
                "transactions", 
                OPERATION.LIST_JAVA_LIBRARIES
            );

            // Uses art as the invoke method rather than get or set, with a 15000 timeout.
            final InteropResponse response = getInvoke(
                "art", 
                parameters,
                "transactions",
                15000
            );

            // Optional.of throws on a null response, and the catch turns that into an empty
            // Optional, so a present value is never null.
            responseOpt = Optional.of((JavaLibraries)response.getResponse());
        } catch(Exception e) {
            return Optional.empty();        
        }
        return responseOpt;
    }
    
    public static Optional<byte[]> getJavaLibrary(final JavaLibrary library) {
        final Optional<byte[]> responseOpt;
        try {
            final InteropParameters parameters = getParameters(
                "transactions", 
                OPERATION.GET_JAVA_LIBRARY
            );

            // Only the library name is sent; a null library fails here and ends in
            // Optional.empty().
            parameters.addParameter(new InteropParameter("name", library.name));

            final InteropResponse response = getInvoke(
                "art", 
                parameters,
                "transactions",
                15000
            );

            responseOpt = Optional.of((byte[])response.getResponse());
        } catch(Exception e) {
            return Optional.empty();        
        }
        return responseOpt;
    }

    /**
     * Package-level helper that fixes the endpoint to transactions; listFiles and getFile build
     * their parameters through it.
     */
    static InteropParameters getInteropParameters(String operation) {
        return getInteropParameters(
            "transactions", 
            operation
        );
    }
    
    
}
