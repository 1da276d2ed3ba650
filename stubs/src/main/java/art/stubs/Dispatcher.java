package art.stubs;

import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.application.Application;
import art.library.model.devices.application.ApplicationInformation;
import art.library.model.devices.application.ApplicationStatus;
import art.library.model.devices.application.status.ApplicationStatusRuntime;
import art.library.model.devices.colors.controller.RTZ32.information.RTZ32_Information_Program;
import art.library.model.devices.colors.controller.RTZ32.information.RTZ32_Information_Programs;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Validation_Result;
import art.library.model.devices.lpr.red.types.RedEnforcement_Detection_State_Discarded;
import art.library.model.devices.user.User;
import art.library.model.devices.vms.general.VmsGeneralCommands;
import art.library.model.devices.user.UserAlarmConfiguration;
import art.library.model.devices.user.UserConfiguration;
import art.library.model.devices.user.UserIdentification;
import art.library.model.devices.user.UserPermission;
import art.library.model.general.ModelFile;
import art.library.model.transactions.alarms.AlarmInformation;
import art.library.model.transactions.alarms.DeviceAlarmCommands;
import art.library.model.transactions.gis.ExternalLayer;
import art.library.model.transactions.gis.GeoLine;
import art.library.model.transactions.javalib.JavaLibraries;
import art.library.model.transactions.javalib.JavaLibrary;
import art.library.model.transactions.messages.ConfigurationLanguage;
import art.library.model.transactions.messages.ConfigurationMessages;
import art.library.model.transactions.permissions.ListPermission;
import art.library.model.transactions.permissions.PermissionDevice;
import art.library.model.transactions.permissions.PermissionFeature;
import art.library.model.transactions.scheduler.ScheduledTask;
import art.library.model.transactions.sessions.Session;
import art.library.model.transactions.sessions.SessionConfiguration;
import art.library.model.transactions.sessions.SessionIdentification;
import art.library.model.transactions.traces.Trace;
import art.library.osm.model.NodeRoute;
import art.library.utils.licence.Licence;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * Answers every operation of the ART servers from the {@link Store}: dispatch on the parameter
 * "operation" (and "service" where the same operation means different things).
 */
public class Dispatcher {

	// Collections of the store
	public static final String USERS = "users";
	public static final String APPLICATIONS = "applications";
	public static final String DEVICES = "devices";
	public static final String ALARMS = "alarms";
	public static final String FEATURES = "features";
	public static final String TRANSLATIONS = "translations";
	public static final String ROADS = "roads";
	public static final String DETECTIONS = "detections";
	public static final String DISCARD_REASONS = "discardReasons";
	public static final String VEHICLES = "vehicles";
	public static final String JAVA_LIBRARIES = "javaLibraries";
	public static final String DOCUMENTS = "documents";
	public static final String PROGRAMS = "programs";
	public static final String SESSIONS = "sessions";
	public static final String SCHEDULE_STATES = "scheduleStates";
	public static final String TRACKS = "tracks";
	// Historical collections
	public static final String HISTORY_DEVICES = "history:devices";
	public static final String HISTORY_ACTIONS = "history:actions";
	public static final String HISTORY_TRACES = "history:traces";

	private static final String MESSAGE = "art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage";
	private static final String PICTOGRAM = "art.library.model.devices.vms.general.commands.VmsGeneralCommandsPictogram";
	private static final String MACRO = "art.library.model.devices.DeviceMacro";
	private static final String LAYER = ExternalLayer.class.getName();
	private static final String GEOLINE = GeoLine.class.getName();

	private final Store store;
	private final String address;
	private final int port;
	private final File files;
	private final TileRenderer tiles;
	private final Detections detections;
	private final CustomsVehicles customs;
	private final Colors colors;
	private final long start = System.currentTimeMillis();

	public Dispatcher(Store store, String address, int port, File data) {
		this.store = store;
		this.address = address;
		this.port = port;
		this.files = new File(data, "files");
		this.tiles = new TileRenderer(store);
		this.detections = new Detections(store, start);
		this.customs = new CustomsVehicles(store, start);
		// every server is this process: its address and port
		for (ApplicationInformation information : store.list(APPLICATIONS, ApplicationInformation.class, null)) {
			locate(information);
			Application application = new Application(information);
			ApplicationStatus status = (ApplicationStatus) application.status;
			status.status = 1;
			status.runtime = new ApplicationStatusRuntime();
			status.runtime.startTime = start;
			status.runtime.timestamp = start; // the reading of its runtime, at its start (up time 0)
			status.runtime.javaRuntimeVersion = System.getProperty("java.runtime.version");
			status.runtime.osName = System.getProperty("os.name");
			status.runtime.osVersion = System.getProperty("os.version");
			status.runtime.osArch = System.getProperty("os.arch");
			status.runtime.userTimeZone = System.getProperty("user.timezone");
			application.lastTimestampUpdate = start;
			store.put(DEVICES, application);
		}
		for (Device device : store.list(DEVICES, Device.class, null)) {
			locate(device.getDeviceInformation());
			Video.locate(device, address, port);
			device.lastTimestampUpdate = start;
			FieldDevices.track(store, device, start);
			store.append(HISTORY_DEVICES, start, device);
		}
		for (ExternalLayer layer : store.list(LAYER, ExternalLayer.class, null)) {
			layer.setUrlConnection(Video.locate(layer.getUrlConnection(), TileRenderer.WMS, address, port));
		}
		this.colors = new Colors(store);
		FieldDevices.violations(store, start);
	}

	public TileRenderer getTiles() {
		return tiles;
	}

	private void locate(DeviceInformation information) {
		information.serverAddress = address;
		information.serverPort = port;
	}

	// *********************************************************************************************
	// DISPATCH.
	// *********************************************************************************************

	public InteropResponse dispatch(String method, InteropParameters p, String computer) throws Exception {
		String service = s(p, "service");
		String operation = s(p, "operation");
		Trace trace = new Trace();
		trace.timestamp = System.currentTimeMillis();
		trace.service = service;
		trace.action = method + " " + operation;
		trace.sourceComputer = computer;
		trace.username = s(p, "username");
		trace.application = service;
		try {
			InteropResponse response = answer(method, service, operation, p);
			trace.result = "OK";
			return response;
		} catch (Exception e) {
			trace.type = 2;
			trace.result = e.getMessage();
			throw e;
		} finally {
			if (!"getTraces".equals(operation) && !"getTotalPages".equals(operation)) {
				store.append(HISTORY_TRACES, trace.timestamp, trace);
			}
		}
	}

	private InteropResponse answer(String method, String service, String operation, InteropParameters p) throws Exception {
		if (operation == null) {
			throw new Exception("No operation");
		}
		switch (operation) {
			// ----- session, users, permissions (transactionsserver) -----
			case "startSession": return startSession(p);
			case "addUsersSession": return addUsersSession(p);
			case "removeUsersSession": return removeUsersSession(p);
			case "endSession": return endSession(p);
			case "getUserLdap": return getUserLdap(p);
			case "getUserPermission": return one(permissions(usernames(p)));
			case "getPermissions": return one(catalogue());
			case "getUsers": return getUsers(p);
			case "getUsersIdentification": return getUsersIdentification(p);
			case "getGroups": return all(store.list(USERS, User.class, null).stream().map(User::getGroup)
					.filter(g -> g != null && !g.isEmpty()).collect(Collectors.toCollection(TreeSet::new)));
			case "addDevices": return isTransactions(service) ? addUsers(p) : addDevices(p);
			case "deleteDevices": return isTransactions(service) ? deleteUsers(p) : deleteDevices(p);
			case "getAlarmsInformation": return all(store.list(ALARMS));
			case "getAlarmsUserConfiguration": return getAlarmsUserConfiguration(p);
			case "getConfigurationLanguage": return getConfigurationLanguage(p);
			case "setConfigurationLanguage": return setConfigurationLanguage(p);
			// ----- documents of devices -----
			case "listDocuments": return all(documents(s(p, "folder")).stream().map(d -> d.name).collect(Collectors.toList()));
			case "getDocument": return one(document(s(p, "folder"), s(p, "name")));
			case "addDocument": return putDocument(s(p, "folder"), s(p, "name"), p.getParameterValue("body-content"));
			case "deleteDocument": return one(store.remove(DOCUMENTS, s(p, "folder") + "/" + s(p, "name")));
			// ----- VMS messages and pictograms -----
			case "getVmsGeneralCommandsMessages": return getFiltered(MESSAGE, p);
			case "addVmsGeneralCommandsMessages": case "addVmsGeneralCommandsPictogram": case "saveMacroCommands":
				return addObjects(collectionOf(operation), p);
			case "removeVmsGeneralCommandsMessages": case "removeVmsGeneralCommandsPictogram": case "removeMacroCommands":
				return removeObjects(collectionOf(operation), p);
			case "getVmsGeneralCommandsMessagesFolders": return folders(MESSAGE, s(p, "type"));
			case "renameVmsGeneralCommandsMessagesFolder": return rename(MESSAGE, s(p, "type"), s(p, "selectedPath"), s(p, "newPath"));
			case "getVmsGeneralCommandsMessageTypes": return types(MESSAGE);
			case "getVmsGeneralCommandsPictogram": return getFiltered(PICTOGRAM, p);
			case "getVmsGeneralCommandsPictogramFolders": return folders(PICTOGRAM, s(p, "type"));
			case "renameVmsGeneralCommandsPictogramFolder": return rename(PICTOGRAM, s(p, "type"), s(p, "selectedPath"), s(p, "newPath"));
			case "getVmsGeneralCommandsPictogramTypes": return types(PICTOGRAM);
			// ----- macros (transactionsserver) -----
			case "getMacroCommands": return getMacroCommands(p);
			case "getMacroCommandsFolders": return folders(MACRO, null);
			case "renameMacroCommandsFolder": return rename(MACRO, null, s(p, "selectedPath"), s(p, "newPath"));
			// ----- external layers and geolines -----
			case "createExternalLayer": return addObjects(LAYER, p);
			case "updateExternalLayer": return putAll(LAYER, p.getParameterValue("lExternalLayer"));
			case "deleteExternalLayer": return removeKeys(LAYER, p.getParameterValue("lName"), "/");
			case "readExternalLayer": return one(store.get(LAYER, "/" + s(p, "name")));
			case "existExternalLayer": return one(store.get(LAYER, "/" + s(p, "name")) != null);
			case "getExternalLayers": return all(store.list(LAYER));
			case "createConfigurationGeoline": case "updateConfigurationGeoline": return putAll(GEOLINE, p.getParameterValue("lGeoLine"));
			case "readConfigurationGeoline": return one(store.get(GEOLINE, s(p, "id")));
			case "deleteConfigurationGeoline": return removeKeys(GEOLINE, p.getParameterValue("lId"), "");
			case "existConfigurationGeoline": return one(store.get(GEOLINE, s(p, "id")) != null);
			case "getLayerConfigurationByLayerAndZoom": {
				GeoLine geoline = (GeoLine) p.getParameterValue("geoline");
				return all(store.list(GEOLINE, GeoLine.class, g -> eq(g.layerName, geoline.layerName) && g.zoom == geoline.zoom));
			}
			case "getLayerConfigurationByLayerName": return all(store.list(GEOLINE, GeoLine.class, g -> eq(g.layerName, s(p, "layerName"))));
			// ----- applications -----
			case "getApplicationsInformation": return all(store.list(APPLICATIONS));
			case "getApplication": {
				long timestamp = l(p, "timestamp", 0);
				return all(store.list(DEVICES, Application.class, a -> (service == null || isTransactions(service) && isTransactions(a.getDeviceInformation().serverServiceName)
						|| eq(service, a.getDeviceInformation().serverServiceName)) && a.lastTimestampUpdate > timestamp));
			}
			// ----- transactions: stored objects by class name -----
			case "getObjectsFolders": return folders(collection(p), null);
			case "getObjectsSummary": return getObjects(p, true);
			case "getObjects": return getObjects(p, false);
			case "addObject": return addObjects(collection(p), p);
			case "addHistoricalObject": return addHistoricalObject(p);
			case "removeObject": return removeObjects(collection(p), p);
			case "renameObjectFolder": return rename(collection(p), null, s(p, "previousFolder"), s(p, "newFolder"));
			case "getScheduledTasks": return getScheduledTasks(p);
			case "getScheduledProceduresManual": return all(store.list(ScheduledTask.class.getName(), ScheduledTask.class,
					t -> t.manual && store.get(SCHEDULE_STATES, Store.key(t)) == null));
			case "isScheduledProcedureValid": return isScheduledProcedureValid(p);
			case "setScheduledProcedureState": return setScheduledProcedureState(p);
			case "listFiles": return listFiles(s(p, "folder"));
			case "getFile": return getFile(s(p, "folder"), s(p, "name"), s(p, "extension"));
			case "listJavaLibraries": case "getLibraries": {
				JavaLibraries libraries = new JavaLibraries();
				libraries.lirbaries.addAll(store.list(JAVA_LIBRARIES, JavaLibrary.class, null));
				return one(libraries);
			}
			case "getJavaLibrary": case "loadLibrary": // the .jar under files/javalib (folders separated by '\\' in its name)
				return getFile("javalib", s(p, "name").replace('\\', '/'), "");
			// ----- devices -----
			case "getDevices": return getDevices(service, p);
			case "getDevicesRealtime": case "getRealtime": return getDevices(service, p);
			case "sendCommands": return sendCommands(p);
			case "continousMove": case "stopMove": case "move": case "move180": case "setHomePosition": case "continousFocus":
				return recordAction(operation, p);
			case "addTour": case "removeTour": return one(tour(operation, p));
			case "setWindowSource": case "answerCall": case "hangUpCall":
				return one(recordAction(operation, p).getResponse() != null);
			case "setVehicleManualRegistration": return one(customs.register(p));
			case "getVehicles": return all(detections.vehicles(l(p, "timestamp", 0)));
			case "getVehicleImage": return one(detections.plateImage(s(p, "plate")));
			case "getBorderVehiclesLastChange": case "getRejectedVehiclesLastChange": case "getIntercomVehiclesLastChange":
			case "getNotAllowedRejectedVehiclesLastChange": case "getNotAllowedWrongPriorityVehiclesLastChange":
			case "getNotAllowedEnteranceDD60LastChange": case "getPriorityEnteranceDD60LastChange":
			case "getTicketMachineVehiclesLastChange": case "getParkingVehiclesLastChange": case "getAllowedVehiclesLastChange":
			case "getTransitVehiclesLastChange": case "getTerminalVehiclesLastChange": case "getTotalVehiclesLastChange":
				return all(customs.get(operation, p));
			// ----- maps, images, programs of device servers -----
			case "listMaps": case "listImages": return all(documents(mapsFolder(p)).stream().map(d -> d.name).collect(Collectors.toList()));
			case "getMap": case "getImage": return one(s(p, "plate") != null ? detections.plateImage(s(p, "plate")) : document(mapsFolder(p), s(p, "name")));
			case "addMap": case "addImage": return putDocument(mapsFolder(p), s(p, "name"), bodyBytes(p));
			case "deleteMap": case "removeImage": return one(store.remove(DOCUMENTS, mapsFolder(p) + "/" + s(p, "name")));
			case "listPrograms": return listPrograms(p);
			case "getProgram": return one(store.get(PROGRAMS, programKey(deviceOf(p), (int) l(p, "program", 0))));
			case "addProgram": case "saveProgram": return saveProgram(operation, p);
			case "validateProgramNormal": case "validateProgramEPROM": return one(Colors.validate(p.getBodyContentValue(RTZ32_Information_Program.class), operation.endsWith("EPROM")));
			case "getBusDemands": return one(newInstance("art.library.model.devices.colors.controller.M.types.SPTP.M_SPTP_Demand_Result"));
			case "listConfigurations": return one(newInstance("art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Persistent_Configurations"));
			case "getConfiguration": return one(null);
			case "previewConfiguration": return one(colors.preview((art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller) store.get(DEVICES, deviceOf(p)),
					p.getBodyContentValue(art.library.model.devices.colors.controller.RTZ32.commands.RTZ32_Commands_Configuration_Write.class)));
			// ----- GOST (red light enforcement) -----
			case "getDetections": return one(detections.get(p));
			case "setDetection": return one(detections.set(p));
			case "getDiscardReasons": return all(store.list(DISCARD_REASONS, RedEnforcement_Detection_State_Discarded.class, null));
			// ----- application traces -----
			case "getTraces": return getTraces(p);
			case "getTotalPages": return one((long) Math.max(0, (traces(p).size() - 1) / limit(p)));
			// ----- gis -----
			case "getTile": case "getTiles": return one(tiles.render(s(p, "layer"), (int) l(p, "zoom", 0), (int) l(p, "x", 0), (int) l(p, "y", 0)));
			case "getVertex": return one(tiles.nearest(d(p, "latitude", d(p, "lat", 0)), d(p, "longitude", d(p, "lon", 0))));
			case "getRoute": return all(tiles.route(l(p, "from", 0), l(p, "to", 0)));
			case "generateAllMetasByLatLon": return one(true);
			default:
				throw new Exception("Operation not supported by the ART server stand-in: " + service + "/" + operation);
		}
	}

	// *********************************************************************************************
	// SESSION, USERS, PERMISSIONS.
	// *********************************************************************************************

	private InteropResponse startSession(InteropParameters p) throws Exception {
		SessionIdentification identification = (p.getParameterValue("identification") instanceof SessionIdentification)
				? (SessionIdentification) p.getParameterValue("identification") : new SessionIdentification();
		if (identification.console == null) {
			identification.console = s(p, "computer");
		}
		identification.luser.clear();
		Session session = new Session();
		session.identification = identification;
		addAuthenticated(session, p.getBodyContentValue(UserIdentification[].class));
		return one(encrypt(session));
	}

	private InteropResponse addUsersSession(InteropParameters p) throws Exception {
		Session session = decrypt((Session) p.getParameterValue("session"));
		addAuthenticated(session, p.getBodyContentValue(UserIdentification[].class));
		return one(encrypt(session));
	}

	private void addAuthenticated(Session session, UserIdentification[] luser) throws Exception {
		for (UserIdentification identification : luser) {
			String username = Licence.decrypt(identification.username);
			String password = Licence.decrypt(identification.password);
			User user = (User) store.get(USERS, username);
			if (user == null || !eq(password, user.getDeviceInformation().password)) {
				throw new Exception("Invalid username or password: " + username);
			}
			session.removeUserIdentification(username);
			UserIdentification logged = new UserIdentification(username, password);
			logged.timestampStart = System.currentTimeMillis();
			logged.rol = user.getGroup();
			session.identification.luser.add(logged);
		}
		configure(session);
	}

	private void configure(Session session) {
		session.configuration = new SessionConfiguration();
		session.configuration.timestamp = System.currentTimeMillis();
		session.configuration.permissions = permissions(Arrays.asList(session.getUsernames()));
		session.configuration.lalarmConfiguration = alarmConfiguration(Arrays.asList(session.getUsernames()));
		store.put(SESSIONS, Serialization.clone(session));
	}

	private InteropResponse removeUsersSession(InteropParameters p) throws Exception {
		Session session = decrypt((Session) p.getParameterValue("session"));
		JsonNode body = Serialization.objectMapper.readTree(s(p, "body-content"));
		for (JsonNode node : body) {
			String username = Licence.decrypt(node.isTextual() ? node.asText() : Store.text(node, "Username"));
			session.removeUserIdentification(username);
		}
		configure(session);
		return one(encrypt(session));
	}

	private InteropResponse endSession(InteropParameters p) {
		Object identification = p.getParameterValue("identification");
		boolean removed = false;
		for (Session session : store.list(SESSIONS, Session.class, null)) {
			if (identification instanceof SessionIdentification && eq(session.identification.console, ((SessionIdentification) identification).console)) {
				removed = store.remove(SESSIONS, Store.key(session)) || removed;
			}
		}
		return one(removed || identification != null);
	}

	private Session encrypt(Session session) throws Exception {
		Session result = Serialization.clone(session);
		for (UserIdentification user : result.identification.luser) {
			user.username = Licence.encrypt(user.username);
			user.password = Licence.encrypt(user.password);
		}
		return result;
	}

	private Session decrypt(Session session) throws Exception {
		for (UserIdentification user : session.identification.luser) {
			user.username = Licence.decrypt(user.username);
			user.password = Licence.decrypt(user.password);
		}
		return session;
	}

	private InteropResponse getUserLdap(InteropParameters p) throws Exception {
		String username = Licence.decrypt(s(p, "username"));
		User user = (User) store.get(USERS, username);
		if (user == null) {
			return one("User not found in the directory: " + username);
		}
		UserIdentification identification = new UserIdentification(Licence.encrypt(username), Licence.encrypt(user.getDeviceInformation().password));
		return one(identification);
	}

	/**
	 * Plain user names of the body content (a JSON array of user names encrypted with Licence).
	 */
	private List<String> usernames(InteropParameters p) throws Exception {
		List<String> result = new ArrayList<>();
		String body = s(p, "body-content");
		if (body != null) {
			for (String username : Serialization.deserialize(String[].class, body)) {
				result.add(Licence.decrypt(username));
			}
		}
		return result;
	}

	private InteropResponse getUsers(InteropParameters p) throws Exception {
		long timestamp = l(p, "timestamp", 0);
		List<Object> result = new ArrayList<>();
		for (String username : usernames(p)) {
			User user = (User) store.get(USERS, username);
			if (user != null && (timestamp <= 0 || user.lastTimestampUpdate > timestamp)) {
				User copy = Serialization.clone(user);
				copy.username = Licence.encrypt(user.username);
				copy.getDeviceInformation().password = Licence.encrypt(user.getDeviceInformation().password);
				result.add(copy);
			}
		}
		return all(result);
	}

	private InteropResponse getUsersIdentification(InteropParameters p) {
		Object value = p.getParameterValue("lGroup");
		Set<String> lgroup = (value instanceof String[]) ? new LinkedHashSet<>(Arrays.asList((String[]) value))
				: (value instanceof String) ? new LinkedHashSet<>(Arrays.asList((String) value)) : null;
		List<Object> result = new ArrayList<>();
		for (User user : store.list(USERS, User.class, u -> lgroup == null || lgroup.contains(u.getGroup()))) {
			UserIdentification identification = new UserIdentification(user.username, null);
			identification.group = user.getGroup();
			result.add(identification);
		}
		return all(result);
	}

	private InteropResponse addUsers(InteropParameters p) throws Exception {
		for (User user : p.getBodyContentValue(User[].class)) {
			user.username = Licence.decrypt(user.username);
			user.getDeviceInformation().setIdentifier(user.username);
			user.getDeviceInformation().password = Licence.decrypt(user.getDeviceInformation().password);
			User previous = (User) store.get(USERS, user.username);
			if (previous != null) {
				if (user.getDeviceInformation().password == null || user.getDeviceInformation().password.isEmpty()) {
					user.getDeviceInformation().password = previous.getDeviceInformation().password;
				}
				if (user.getDeviceInformation().role == null || user.getDeviceInformation().role.isEmpty()) {
					user.getDeviceInformation().role = previous.getDeviceInformation().role;
				}
			}
			if (user.configuration == null) {
				user.configuration = new UserConfiguration();
			}
			user.lastTimestampUpdate = System.currentTimeMillis();
			store.put(USERS, user);
		}
		return one(true);
	}

	private InteropResponse deleteUsers(InteropParameters p) throws Exception {
		boolean removed = false;
		for (String username : usernames(p)) {
			removed = store.remove(USERS, username) || removed;
		}
		return one(removed);
	}

	/**
	 * Permissions of the users: the union of their own, with "*" expanded (features against the
	 * catalogue of the collection "features", devices against the devices of the store).
	 */
	private UserPermission permissions(Collection<String> lusername) {
		TreeSet<PermissionFeature> features = new TreeSet<>();
		TreeSet<PermissionDevice> read = new TreeSet<>();
		TreeSet<PermissionDevice> write = new TreeSet<>();
		TreeSet<art.library.model.transactions.permissions.PermissionDeviceFeature> deviceFeatures = new TreeSet<>();
		for (String username : lusername) {
			User user = (User) store.get(USERS, username);
			if (user == null || user.configuration == null || user.configuration.permissions == null) {
				continue;
			}
			UserPermission permission = user.configuration.permissions;
			for (PermissionFeature feature : permission.lPermissionFeature) {
				if (eq(feature.permission, "*") || eq(feature.feature, "*")) {
					for (PermissionFeature known : catalogue().lpermission) {
						if ((eq(feature.permission, "*") || eq(feature.permission, known.permission)) && (eq(feature.feature, "*") || eq(feature.feature, known.feature))) {
							features.add(known);
						}
					}
				} else {
					features.add(feature);
				}
			}
			expand(permission.lPermissionDeviceRead, read);
			expand(permission.lPermissionDeviceWrite, write);
			deviceFeatures.addAll(permission.lPermissionDeviceFeature);
		}
		UserPermission result = new UserPermission();
		result.lPermissionFeature.addAll(features);
		result.lPermissionDeviceRead.addAll(read);
		result.lPermissionDeviceWrite.addAll(write);
		result.lPermissionDeviceFeature.addAll(deviceFeatures);
		return result;
	}

	private void expand(List<PermissionDevice> lpermission, Set<PermissionDevice> result) {
		for (PermissionDevice permission : lpermission) {
			if (!eq(permission.deviceIdentifier, "*")) {
				result.add(permission);
				continue;
			}
			for (Device device : store.list(DEVICES, Device.class, null)) {
				if (permission.clazz == null || eq(permission.clazz, "*") || eq(permission.clazz, device.getClassName()) || eq(permission.clazz, device.getClass().getName())) {
					PermissionDevice expanded = new PermissionDevice();
					expanded.clazz = device.getClassName();
					expanded.deviceIdentifier = device.getIdentifier();
					result.add(expanded);
				}
			}
		}
	}

	private ListPermission catalogue() {
		ListPermission result = new ListPermission();
		result.lpermission.addAll(store.list(FEATURES, PermissionFeature.class, null));
		return result;
	}

	private List<UserAlarmConfiguration> alarmConfiguration(Collection<String> lusername) {
		Map<String, UserAlarmConfiguration> result = new LinkedHashMap<>();
		for (String username : lusername) {
			User user = (User) store.get(USERS, username);
			if (user != null && user.configuration != null && user.configuration.lalarmConfiguration != null) {
				for (UserAlarmConfiguration configuration : user.configuration.lalarmConfiguration) {
					result.putIfAbsent(configuration.getIdentifier(), configuration);
				}
			}
		}
		return new ArrayList<>(result.values());
	}

	private InteropResponse getAlarmsUserConfiguration(InteropParameters p) throws Exception {
		List<String> lusername = usernames(p);
		if (lusername.isEmpty()) {
			lusername = store.list(USERS, User.class, null).stream().map(u -> u.username).collect(Collectors.toList());
		}
		return all(alarmConfiguration(lusername));
	}

	private InteropResponse getConfigurationLanguage(InteropParameters p) {
		ConfigurationLanguage result = new ConfigurationLanguage();
		if (store.getLastChange(TRANSLATIONS) > l(p, "timestamp", 0)) {
			for (ConfigurationMessages messages : store.list(TRANSLATIONS, ConfigurationMessages.class, null)) {
				result.messages.put(messages.getIdentifier(), messages);
			}
		}
		return one(result);
	}

	private InteropResponse setConfigurationLanguage(InteropParameters p) {
		ConfigurationLanguage configuration = (ConfigurationLanguage) p.getParameterValue("configurationLanguage");
		for (ConfigurationMessages messages : configuration.messages.values()) {
			store.put(TRANSLATIONS, messages);
		}
		return one(true);
	}

	// *********************************************************************************************
	// STORED OBJECTS (transactions, VMS library, macros, layers).
	// *********************************************************************************************

	/**
	 * Collection of the parameter "classname": the class name (of the array component for arrays).
	 */
	private static String collection(InteropParameters p) {
		String classname = s(p, "classname");
		if (classname == null) {
			throw new IllegalArgumentException("No classname");
		}
		if (classname.startsWith("[L") && classname.endsWith(";")) {
			classname = classname.substring(2, classname.length() - 1);
		}
		return classname;
	}

	private static String collectionOf(String operation) {
		if (operation.contains("Pictogram")) return PICTOGRAM;
		if (operation.contains("Macro")) return MACRO;
		return MESSAGE;
	}

	private List<Object> parse(String collection, Object body) throws Exception {
		List<Object> result = new ArrayList<>();
		if (body == null) {
			return result;
		}
		if (body instanceof Object[]) {
			result.addAll(Arrays.asList((Object[]) body));
			return result;
		}
		Class<?> clazz = Class.forName(collection);
		JsonNode node = Serialization.objectMapper.readTree(body.toString());
		for (JsonNode element : node.isArray() ? node : Serialization.objectMapper.createArrayNode().add(node)) {
			result.add(Serialization.objectMapper.treeToValue(element, clazz));
		}
		return result;
	}

	private InteropResponse addObjects(String collection, InteropParameters p) throws Exception {
		return putAll(collection, parse(collection, s(p, "body-content")).toArray());
	}

	private InteropResponse putAll(String collection, Object value) throws Exception {
		for (Object object : (Object[]) value) {
			JsonNode node = Serialization.objectMapper.valueToTree(object);
			if (node.has("Modification date")) {
				object = Store.with(object, "Modification date", System.currentTimeMillis());
			}
			store.put(collection, object);
		}
		return one(true);
	}

	private InteropResponse removeObjects(String collection, InteropParameters p) throws Exception {
		boolean removed = false;
		for (Object object : parse(collection, s(p, "body-content"))) {
			removed = store.remove(collection, Store.key(object)) || removed;
		}
		return one(removed);
	}

	private InteropResponse removeKeys(String collection, Object keys, String prefix) {
		boolean removed = false;
		List<Object> lkey = new ArrayList<>();
		if (keys instanceof Object[]) lkey.addAll(Arrays.asList((Object[]) keys));
		if (keys instanceof int[]) for (int key : (int[]) keys) lkey.add(key);
		for (Object key : lkey) {
			removed = store.remove(collection, prefix + key) || removed;
		}
		return one(removed);
	}

	private InteropResponse getFiltered(String collection, InteropParameters p) {
		return all(store.list(collection, Object.class, o -> {
			JsonNode node = Store.tree(o);
			return (s(p, "folder") == null || eq(s(p, "folder"), Store.text(node, "Folder")))
					&& (s(p, "type") == null || eq(s(p, "type"), Store.text(node, "Type")))
					&& (s(p, "name") == null || eq(s(p, "name"), Store.text(node, "Name")));
		}));
	}

	private InteropResponse folders(String collection, String type) {
		TreeSet<String> result = new TreeSet<>();
		for (Object object : store.list(collection)) {
			JsonNode node = Store.tree(object);
			if (type == null || eq(type, Store.text(node, "Type"))) {
				result.add(Store.text(node, "Folder"));
			}
		}
		return all(result);
	}

	private InteropResponse types(String collection) {
		TreeSet<String> result = new TreeSet<>();
		for (Object object : store.list(collection)) {
			String type = Store.text(Store.tree(object), "Type");
			if (!type.isEmpty()) result.add(type);
		}
		return all(result);
	}

	/**
	 * Renames a folder (and its subfolders) of the objects of a collection.
	 */
	private InteropResponse rename(String collection, String type, String previous, String next) throws Exception {
		boolean renamed = false;
		for (Object object : store.list(collection)) {
			JsonNode node = Store.tree(object);
			String folder = Store.text(node, "Folder");
			if ((type == null || eq(type, Store.text(node, "Type"))) && previous != null
					&& (folder.equals(previous) || folder.startsWith(previous + "/"))) {
				store.remove(collection, Store.key(object));
				store.put(collection, Store.with(object, "Folder", next + folder.substring(previous.length())));
				renamed = true;
			}
		}
		// a folder with no objects yet (just created in the client's tree) is renamed too
		return one(renamed || (previous != null && next != null && !next.isEmpty()));
	}

	private InteropResponse getMacroCommands(InteropParameters p) throws Exception {
		String body = s(p, "body-content");
		String folder = (body == null) ? null : Serialization.deserialize(String.class, body);
		return all(store.list(MACRO, Object.class, o -> folder == null || eq(folder, Store.text(Store.tree(o), "Folder"))));
	}

	private InteropResponse getObjects(InteropParameters p, boolean summary) {
		String collection = collection(p);
		String folder = s(p, "folder");
		String name = s(p, "name");
		boolean like = p.getParameterValue("folder_like") != null;
		long from = l(p, "from", -1);
		long to = l(p, "to", -1);
		if (from >= 0 && to >= 0) {
			// historical objects of the period (addHistoricalObject)
			List<Object> result = new ArrayList<>();
			for (Store.Historical historical : store.history("history:" + collection, from, to)) {
				JsonNode node = Store.tree(historical.object);
				if ((name == null || eq(name, Store.text(node, "Name"))) && (folder == null || eq(folder, Store.text(node, "Folder")))) {
					result.add(historical.object);
				}
			}
			return all(result);
		}
		return all(store.list(collection, Object.class, o -> {
			JsonNode node = Store.tree(o);
			String f = Store.text(node, "Folder");
			boolean folderMatches = folder == null || f.equals(folder) || (like && (f.startsWith(folder + "/") || folder.isEmpty()));
			return folderMatches && (name == null || eq(name, Store.text(node, "Name")));
		}));
	}

	private InteropResponse addHistoricalObject(InteropParameters p) throws Exception {
		String collection = collection(p);
		for (Object object : parse(collection, s(p, "body-content"))) {
			store.append("history:" + collection, System.currentTimeMillis(), object);
		}
		return one(true);
	}

	private InteropResponse getScheduledTasks(InteropParameters p) {
		long from = l(p, "from", 0);
		long to = l(p, "to", Long.MAX_VALUE);
		return all(store.list(ScheduledTask.class.getName(), ScheduledTask.class,
				t -> t.timestampStart <= to && (t.timestampEnd == 0 || t.timestampEnd >= from)));
	}

	private InteropResponse isScheduledProcedureValid(InteropParameters p) throws Exception {
		ScheduledTask task = p.getBodyContentValue(ScheduledTask.class);
		long timestamp = l(p, "timestamp", System.currentTimeMillis());
		boolean procedureExists = store.list("art.library.model.transactions.tutor.Procedure", Object.class,
				o -> eq(task.procedureName, Store.text(Store.tree(o), "Name"))).size() > 0;
		return one(procedureExists && task.timestampStart <= timestamp && (task.timestampEnd == 0 || timestamp <= task.timestampEnd));
	}

	private InteropResponse setScheduledProcedureState(InteropParameters p) throws Exception {
		ScheduledTask task = p.getBodyContentValue(ScheduledTask.class);
		if (store.get(ScheduledTask.class.getName(), Store.key(task)) == null) {
			return one(false);
		}
		Document state = new Document(SCHEDULE_STATES, Store.key(task), s(p, "accept").getBytes(StandardCharsets.UTF_8));
		store.put(SCHEDULE_STATES, Store.key(task), state);
		return one(true);
	}

	// *********************************************************************************************
	// FILES AND DOCUMENTS.
	// *********************************************************************************************

	private InteropResponse listFiles(String folder) {
		List<ModelFile> result = new ArrayList<>();
		File directory = (folder == null) ? files : new File(files, folder);
		File[] lfile = directory.listFiles(File::isFile);
		if (lfile != null) {
			Arrays.sort(lfile);
			for (File file : lfile) {
				ModelFile model = new ModelFile();
				String name = file.getName();
				int dot = name.lastIndexOf('.');
				model.folder = folder;
				model.name = (dot > 0) ? name.substring(0, dot) : name;
				model.extension = (dot > 0) ? name.substring(dot + 1) : "";
				result.add(model);
			}
		}
		return one(result.toArray(new ModelFile[0]));
	}

	private InteropResponse getFile(String folder, String name, String extension) throws Exception {
		File directory = (folder == null) ? files : new File(files, folder);
		File file = new File(directory, (extension == null || extension.isEmpty()) ? name : name + "." + extension);
		if (!file.getCanonicalPath().startsWith(files.getCanonicalPath()) || !file.isFile()) {
			throw new Exception("File not found: " + folder + "/" + name + "." + extension);
		}
		return one(Files.readAllBytes(file.toPath()));
	}

	private List<Document> documents(String folder) {
		return store.list(DOCUMENTS, Document.class, d -> eq(folder, d.folder));
	}

	private byte[] document(String folder, String name) throws Exception {
		Document document = (Document) store.get(DOCUMENTS, folder + "/" + name);
		if (document == null) {
			throw new Exception("Not found: " + folder + "/" + name);
		}
		return document.data;
	}

	private InteropResponse putDocument(String folder, String name, Object data) throws Exception {
		byte[] bytes = (data instanceof byte[]) ? (byte[]) data
				: (data instanceof String) ? Serialization.deserialize(byte[].class, (String) data) : new byte[0];
		store.put(DOCUMENTS, new Document(folder, name, bytes));
		return one(true);
	}

	private static byte[] bodyBytes(InteropParameters p) throws Exception {
		Object body = p.getParameterValue("body-content");
		return (body instanceof String) ? Serialization.deserialize(byte[].class, (String) body) : (byte[]) body;
	}

	private String mapsFolder(InteropParameters p) {
		String device = s(p, "identifier") != null ? s(p, "identifier") : s(p, "controller");
		return "maps/" + (device != null ? device : s(p, "service")) + "/" + (s(p, "subcontroller") != null ? s(p, "subcontroller") : "");
	}

	// *********************************************************************************************
	// DEVICES.
	// *********************************************************************************************

	private InteropResponse getDevices(String service, InteropParameters p) {
		String identifier = s(p, "identifier");
		if (s(p, "from") != null || s(p, "when") != null || s(p, "next") != null) {
			long from = l(p, "from", 0);
			long to = l(p, "to", Long.MAX_VALUE);
			String asked = (identifier != null) ? identifier : s(p, "device"); // the history of the device that asks (Device.invoke)
			List<Store.Historical> lhistory = store.history(HISTORY_DEVICES, 0, Long.MAX_VALUE).stream()
					.filter(h -> asked == null || eq(asked, ((Device) h.object).getIdentifier()))
					.collect(Collectors.toList());
			if (s(p, "when") != null) {
				// state at that moment: the last one recorded before it
				long when = l(p, "when", 0);
				Object result = null;
				for (Store.Historical h : lhistory) if (h.timestamp <= when) result = h.object;
				return one(result);
			}
			if (s(p, "next") != null) {
				long next = l(p, "next", 0);
				for (Store.Historical h : lhistory) if (h.timestamp > next) return one(h.object);
				return one(null);
			}
			return all(lhistory.stream().filter(h -> h.timestamp >= from && h.timestamp <= to).map(h -> h.object).collect(Collectors.toList()));
		}
		colors.tick();
		long timestamp = l(p, "timestamp", 0);
		return all(store.list(DEVICES, Device.class, d -> !(d instanceof Application) && d.lastTimestampUpdate > timestamp
				&& (identifier == null || eq(identifier, d.getIdentifier()))
				&& (service == null || isTransactions(service) || "unknown".equals(service) || "report".equals(service) || eq(service, d.getDeviceInformation().serverServiceName))));
	}

	private InteropResponse addDevices(InteropParameters p) throws Exception {
		for (Device device : p.getBodyContentValue(Device[].class)) {
			locate(device.getDeviceInformation());
			device.lastTimestampUpdate = System.currentTimeMillis();
			device.lastTimestampInformationUpdate = device.lastTimestampUpdate;
			if (device.getDeviceInformation().getCreationTimestamp() == 0) {
				device.getDeviceInformation().setCreationTimestamp(device.lastTimestampUpdate);
			}
			store.put(DEVICES, device);
			store.append(HISTORY_DEVICES, device.lastTimestampUpdate, device);
		}
		FieldDevices.violations(store, System.currentTimeMillis()); // an area or a vehicle may have changed
		return one(true);
	}

	private InteropResponse deleteDevices(InteropParameters p) throws Exception {
		boolean removed = false;
		for (String identifier : Serialization.deserialize(String[].class, s(p, "body-content"))) {
			removed = store.remove(DEVICES, identifier) || removed;
		}
		return one(removed);
	}

	/**
	 * Records each command and applies it to its device: every field the command sets (different
	 * from a new command's value) is copied to the status field of the same name; alarm commands
	 * (DeviceAlarmCommands) cancel (type 2) or activate (type 3) the named alarm of the device.
	 */
	private InteropResponse sendCommands(InteropParameters p) throws Exception {
		String body = s(p, "body-content");
		DeviceCommands[] lcommands = body.trim().startsWith("[") ? Serialization.deserialize(DeviceCommands[].class, body)
				: new DeviceCommands[] {Serialization.deserialize(DeviceCommands.class, body)};
		List<Object> result = new ArrayList<>();
		for (DeviceCommands commands : lcommands) {
			if (commands.deviceIdentifier == null) {
				commands.deviceIdentifier = deviceOf(p);
			}
			if (commands instanceof DeviceAlarmCommands) {
				DeviceAlarmCommands alarm = (DeviceAlarmCommands) commands;
				result.add(apply(p, commands, content -> {
					if ((alarm.type == 2 || alarm.type == 3) && content.get("Alarms") instanceof ObjectNode) {
						setAlarm((ObjectNode) content.get("Alarms"), alarm.alarm, (alarm.type == 3) ? System.currentTimeMillis() : 0);
					}
				}));
			} else if (Colors.handles(commands)) {
				result.add(apply(p, commands, content -> colors.apply(content, commands)));
			} else if (FieldDevices.handles(commands)) {
				result.add(apply(p, commands, content -> FieldDevices.apply(content, commands)));
			} else if (commands instanceof art.library.model.devices.OS.watchdog.WatchdogCommands) {
				result.add(apply(p, commands, content -> Watchdogs.apply(content, (art.library.model.devices.OS.watchdog.WatchdogCommands) commands)));
			} else if (commands instanceof VmsGeneralCommands) {
				result.add(apply(p, commands, content -> {
					JsonNode before = status(content).deepCopy();
					merge(status(content), Store.tree(commands), defaults(commands));
					Vms.apply(status(content), (VmsGeneralCommands) commands, before);
				}));
			} else {
				result.add(apply(p, commands, content -> {
					merge(status(content), Store.tree(commands), defaults(commands));
					if (content.get("Realtime") instanceof ObjectNode) { // e.g. a bollard's position
						merge((ObjectNode) content.get("Realtime"), Store.tree(commands), defaults(commands));
					}
				}));
			}
		}
		return all(result);
	}

	private interface Change {
		void change(ObjectNode content) throws Exception;
	}

	private static ObjectNode status(ObjectNode content) {
		return (content.get("Status") instanceof ObjectNode) ? (ObjectNode) content.get("Status") : content.putObject("Status");
	}

	/**
	 * Changes the JSON content of the command's device and records the action.
	 */
	private synchronized DeviceAction apply(InteropParameters p, DeviceCommands commands, Change change) throws Exception {
		Device device = (Device) store.get(DEVICES, commands.deviceIdentifier);
		DeviceAction action = new DeviceAction(device, p, commands);
		action.resultTimestamp = System.currentTimeMillis();
		if (device == null) {
			action.resultCode = DeviceAction.RESULT_ERROR;
			action.resultMessage = "Device not found: " + commands.deviceIdentifier;
		} else {
			ObjectNode node = Serialization.objectMapper.valueToTree(device);
			ObjectNode content = (ObjectNode) node.elements().next();
			try {
				change.change(content);
			} catch (IllegalArgumentException refused) {
				action.resultCode = DeviceAction.RESULT_ERROR;
				action.resultMessage = refused.getMessage();
				store.append(HISTORY_ACTIONS, action.resultTimestamp, action);
				return action;
			}
			content.put("Last timestamp update", action.resultTimestamp);
			Device updated = Serialization.objectMapper.treeToValue(node, Device.class);
			store.put(DEVICES, updated);
			store.append(HISTORY_DEVICES, action.resultTimestamp, updated);
			action.resultCode = DeviceAction.RESULT_CORRECT;
			action.resultMessage = "OK";
		}
		store.append(HISTORY_ACTIONS, action.resultTimestamp, action);
		return action;
	}

	private static JsonNode defaults(DeviceCommands commands) {
		try {
			return Store.tree(commands.getClass().getDeclaredConstructor().newInstance());
		} catch (Exception e) {
			return Serialization.objectMapper.createObjectNode();
		}
	}

	private static final Map<String, String> ALIASES = Map.of(
			"Sequence", "Commands messages",
			"Brightness", "Brightness level",
			"Position", "Lock");

	private static void merge(ObjectNode target, JsonNode command, JsonNode defaults) {
		command.fields().forEachRemaining(entry -> {
			String field = entry.getKey();
			JsonNode value = entry.getValue();
			JsonNode def = (defaults == null) ? null : defaults.get(field);
			if (field.equals("@class") || field.equals("Device identifier") || value == null || value.isNull() || value.equals(def)) {
				return;
			}
			String name = target.has(field) ? field : ALIASES.get(field);
			if (name == null || !target.has(name)) {
				return;
			}
			JsonNode current = target.get(name);
			if (current.isObject() && value.isObject()) {
				merge((ObjectNode) current, value, def);
			} else if (current.isArray() && value.isArray() && value.size() > 0 && (value.get(0).has("Number") || value.get(0).has("Transcoder"))) {
				String key = value.get(0).has("Number") ? "Number" : "Transcoder"; // elements by their key (a camera's transcoders)
				for (JsonNode element : value) {
					for (JsonNode existing : current) {
						if (existing.isObject() && existing.path(key).equals(element.get(key))) {
							merge((ObjectNode) existing, element, null);
						}
					}
				}
			} else if (current.isValueNode() && value.isObject()) {
				// e.g. a position command {Position, Plate, Reason} on a status value
				JsonNode inner = value.has(field) ? value.get(field) : value.elements().hasNext() ? value.elements().next() : null;
				if (inner != null && inner.isValueNode()) target.set(name, inner);
			} else if (current.isContainerNode() == value.isContainerNode() || current.isNull()) {
				target.set(name, value);
			}
		});
	}

	/**
	 * Adds (or replaces, by name) or removes a preset tour of the camera: its configuration keeps it.
	 */
	private synchronized boolean tour(String operation, InteropParameters p) throws Exception {
		recordAction(operation, p);
		Device device = (Device) store.get(DEVICES, deviceOf(p));
		if (device == null) {
			return false;
		}
		ObjectNode node = Serialization.objectMapper.valueToTree(device);
		ObjectNode content = (ObjectNode) node.elements().next();
		ObjectNode configuration = (content.get("Configuration") instanceof ObjectNode) ? (ObjectNode) content.get("Configuration") : content.putObject("Configuration");
		ArrayNode tours = (configuration.get("Tours") instanceof ArrayNode) ? (ArrayNode) configuration.get("Tours") : configuration.putArray("Tours");
		JsonNode tour = operation.equals("addTour") ? Serialization.objectMapper.readTree(s(p, "body-content")) : null;
		String name = (tour != null) ? tour.path("Name").asText() : s(p, "name");
		for (int i = tours.size() - 1; i >= 0; i--) {
			if (tours.get(i).path("Name").asText().equals(name)) {
				tours.remove(i);
			}
		}
		if (tour != null) {
			tours.add(tour);
		}
		long now = System.currentTimeMillis();
		content.put("Last timestamp update", now);
		Device updated = Serialization.objectMapper.treeToValue(node, Device.class);
		store.put(DEVICES, updated);
		store.append(HISTORY_DEVICES, now, updated);
		return true;
	}

	private static void setAlarm(ObjectNode alarms, String alarm, long value) {
		alarms.fields().forEachRemaining(entry -> {
			if (entry.getValue().isObject()) {
				setAlarm((ObjectNode) entry.getValue(), alarm, value);
			} else if (alarm != null && normalise(entry.getKey()).equals(normalise(alarm))) {
				alarms.put(entry.getKey(), value);
			}
		});
	}

	private static String normalise(String alarm) {
		return alarm.substring(alarm.lastIndexOf('.') + 1).toLowerCase().replace("alarm", "").replaceAll("[^a-z0-9]", "");
	}

	/**
	 * Operations of camera and videowall servers that name no device: recorded as actions.
	 */
	private InteropResponse recordAction(String operation, InteropParameters p) {
		DeviceAction action = new DeviceAction(null, p, null);
		action.actionName = operation;
		action.actionClassType = s(p, "service");
		action.resultTimestamp = System.currentTimeMillis();
		action.resultCode = DeviceAction.RESULT_CORRECT;
		action.resultMessage = "OK";
		store.append(HISTORY_ACTIONS, action.resultTimestamp, action);
		return one(action);
	}


	// *********************************************************************************************
	// RTZ32 PROGRAMS.
	// *********************************************************************************************

	private String deviceOf(InteropParameters p) {
		return s(p, "controller") != null ? s(p, "controller") : s(p, "identifier") != null ? s(p, "identifier") : s(p, "device");
	}

	private static String programKey(String device, int program) {
		return device + "/" + program;
	}

	private InteropResponse listPrograms(InteropParameters p) {
		RTZ32_Information_Programs result = new RTZ32_Information_Programs();
		String device = deviceOf(p);
		result.programs.addAll(store.list(PROGRAMS, RTZ32_Information_Program.class, program -> device == null || eq(device, program.device)));
		return one(result);
	}

	private InteropResponse saveProgram(String operation, InteropParameters p) throws Exception {
		RTZ32_Information_Program program = p.getBodyContentValue(RTZ32_Information_Program.class);
		RTZ32_Validation_Result validation = Colors.validate(program, false);
		if (validation.errors.isEmpty()) {
			program.creation = new Date();
			program.username = s(p, "username");
			program.validated = true;
			store.put(PROGRAMS, programKey(program.device, program.program), program);
		}
		return operation.equals("addProgram") ? one(validation.errors.isEmpty()) : one(validation);
	}

	// *********************************************************************************************
	// GOST DETECTIONS.
	// *********************************************************************************************

	// *********************************************************************************************
	// TRACES.
	// *********************************************************************************************

	private List<Object> traces(InteropParameters p) {
		long from = l(p, "from", 0);
		long to = l(p, "to", Long.MAX_VALUE);
		String application = s(p, "application");
		return store.history(HISTORY_TRACES, from, to).stream().map(h -> h.object)
				.filter(t -> application == null || eq(application, ((Trace) t).application)).collect(Collectors.toList());
	}

	private static int limit(InteropParameters p) {
		return (int) Math.max(1, l(p, "limit", 100));
	}

	private InteropResponse getTraces(InteropParameters p) {
		List<Object> ltrace = traces(p);
		java.util.Collections.reverse(ltrace);
		int page = (int) l(p, "page", 0);
		int limit = limit(p);
		int offset = (int) l(p, "offset", (long) page * limit);
		return all(ltrace.subList(Math.min(offset, ltrace.size()), Math.min(ltrace.size(), offset + limit)));
	}

	// *********************************************************************************************
	// HELPERS.
	// *********************************************************************************************

	private static boolean isTransactions(String service) {
		return service == null || service.equals("transactionsserver") || service.equals("transactions");
	}

	static String s(InteropParameters p, String name) {
		Object value = p.getParameterValue(name);
		return (value == null) ? null : value.toString();
	}

	static long l(InteropParameters p, String name, long def) {
		try {
			return Long.parseLong(s(p, name).trim());
		} catch (Exception e) {
			return def;
		}
	}

	static double d(InteropParameters p, String name, double def) {
		try {
			return Double.parseDouble(s(p, name).trim());
		} catch (Exception e) {
			return def;
		}
	}

	static boolean eq(Object a, Object b) {
		return (a == null) ? b == null : a.equals(b);
	}

	private static Object newInstance(String className) throws Exception {
		return Class.forName(className).getDeclaredConstructor().newInstance();
	}

	static InteropResponse one(Object value) {
		return new InteropResponse(new Object[] {value});
	}

	static InteropResponse all(Collection<?> values) {
		return new InteropResponse(values.toArray(new Object[0]));
	}

	/**
	 * A named file of a folder (device documents, maps, images).
	 */
	public static class Document {
		@JsonProperty("Folder")
		public String folder = null;
		@JsonProperty("Name")
		public String name = null;
		@JsonProperty("Data")
		public byte[] data = null;

		public Document() {
		}

		public Document(String folder, String name, byte[] data) {
			this.folder = folder;
			this.name = name;
			this.data = data;
		}
	}
}
