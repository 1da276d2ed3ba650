/*
 * Runs the client side of the transactions service. Each reload refreshes the localized message
 * list and matches the per-service server controllers to the application list the server reports.
 * It then refreshes application data and re-reads the current session's permissions, toggling
 * windows when those change. Most other methods follow one pattern: they build InteropParameters
 * with service "transactionsserver", an operation name and the configured language, send them
 * through the inherited invoke as "get" or "set", and then either cast element 0 of the response
 * value or copy the whole value array into a typed array. User names and passwords are encrypted
 * with Licence before they go out, and decrypted in the results.
 */
package art.client.controllers;

import art.client.GUI.components.window.GuiManager;
import art.client.configuration.ConfigurationServer;
import art.client.invokes.Invokes;
import art.client.models.Shared;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceMacro;
import art.library.model.devices.application.ApplicationInformation;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserAlarmConfiguration;
import art.library.model.devices.user.UserIdentification;
import art.library.model.devices.user.UserPermission;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsPictogram;
import art.library.model.transactions.alarms.AlarmInformation;
import art.library.model.transactions.gis.ExternalLayer;
import art.library.model.transactions.gis.GeoLine;
import art.library.model.transactions.messages.ConfigurationLanguage;
import art.library.model.transactions.permissions.ListPermission;
import art.library.model.transactions.sessions.Session;
import art.library.model.transactions.sessions.SessionConfiguration;
import art.library.model.transactions.sessions.SessionIdentification;
import art.library.utils.licence.Licence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Talks to the transactions server through the inherited invoke and keeps the shared Shared.model
 * controller list in step with the applications that server reports.
 */
public class ControllerTransactions extends ControllerDevice {

	/**
	 * Sent as the "timestamp" of the messages request. It stays 0 until a non-empty message list
	 * arrives, then it advances to the time read just before that successful request.
	 */
	private long lastUpdateTimestampMessages = 0;
	/**
	 * Application list kept from the last updateControllerServers run that finished without an
	 * exception. It is null until that first run.
	 */
	private ApplicationInformation[] lapplicationInformation = null;
	
	public ControllerTransactions(ConfigurationServer configuration) {
		super(configuration);
	}

	/**
	 * Runs in a fixed order: messages, then controller servers, then application data, then
	 * session permissions. Exceptions are swallowed, so a failed reload leaves earlier state in
	 * place, and the next reload simply tries again.
	 */
	@Override
	protected void reload() {
		try {
			updateMessages();
			updateControllerServers();
			try{
				// Has its own try so that a failing application update does not skip the session
				// permission refresh below.
				updateApplication(lastUpdateTimestampApplications);
			}catch(Exception ex){
			}
			// updateSessionConfiguration returns true only when it created, changed or cleared the
			// session's permissions. Windows are re-shown or hidden only in that case.
			if(updateSessionConfiguration(Shared.model.currentSession)){
				GuiManager.hideShowWindows();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Fetches messages that are newer than the stored timestamp and, if there are any, replaces
	 * Shared.configuration.lmessage with them.
	 */
	public void updateMessages() {
		try{
			// The time is read before the request, so the stored timestamp never runs ahead of the
			// moment the request was sent.
			long currentTimeMillis = System.currentTimeMillis();
			ConfigurationLanguage configurationLanguage = getConfigurationLanguage(lastUpdateTimestampMessages);			
			if (configurationLanguage != null) {
				// A null or empty message list leaves both the shared messages and the timestamp
				// untouched, so the next call asks again with the old timestamp.
				if ((configurationLanguage.messages != null)&&(configurationLanguage.messages.size()>0)) {
					Shared.configuration.lmessage = configurationLanguage.messages;
					this.lastUpdateTimestampMessages = currentTimeMillis;
				}		
			}
		}catch(Exception ex){
		}
	}	
	
	/**
	 * Sorts each reported application three ways: no controller yet (start it), endpoint changed
	 * (reconfigure and disconnect the existing controller), or unchanged. Any exception, such as a
	 * failed application query, aborts the whole pass before the snapshot is saved.
	 */
	public void updateControllerServers() {
		try {
			ApplicationInformation[] lapplicationInformationLast = getApplicationsInformation();						
			List<ApplicationInformation> lapplicationNonInterrupt = new ArrayList<>();			
			List<ApplicationInformation> lapplicationToStart = new ArrayList<>();
			
			for(ApplicationInformation applicationInformation : lapplicationInformationLast){				
				// The entry whose service name is "transactions" is the one this controller
				// serves, so it is never started or reconfigured here.
				if(!applicationInformation.serverServiceName.equals("transactions")){					
					ControllerServer controller = Shared.model.getControllerByIdentifier(applicationInformation.getIdentifier());
					if(controller==null){
						System.out.println(Device.getDate(System.currentTimeMillis()) + " --> " + "Added: " + applicationInformation.getIdentifier());
						lapplicationToStart.add(applicationInformation);
						lapplicationNonInterrupt.add(applicationInformation);
					}else{
						// An endpoint counts as changed if either port differs, or a stored
						// non-null address differs from the reported one. A null stored address is
						// never treated as changed by itself. Example: stored port 8080 and
						// reported port 8081 means changed.
						if(((controller.configuration.address!=null)&&(!controller.configuration.address.equals(applicationInformation.serverAddress)))||(controller.configuration.port!=applicationInformation.serverPort)||((controller.configuration.addressExternal!=null)&&(!controller.configuration.addressExternal.equals(applicationInformation.serverAddressExternal)))||controller.configuration.portExternal!=applicationInformation.serverPortExternal){														
							controller.configuration.address = applicationInformation.serverAddress ;
							controller.configuration.port = applicationInformation.serverPort ;							
							controller.configuration.addressExternal = applicationInformation.serverAddressExternal ;
							controller.configuration.portExternal = applicationInformation.serverPortExternal ;													
							// All four incremental timestamps of that controller are zeroed,
							// together with the disconnect, so nothing from its progress against
							// the old endpoint is kept.
							controller.lastUpdateTimestampApplications = 0 ;
							controller.lastUpdateTimestampDevices = 0 ;
							controller.lastUpdateTimestampRealtime = 0 ;
							controller.lastUpdateTimestampSymbols = 0 ;
							controller.disconnect();							
							System.out.println(Device.getDate(System.currentTimeMillis()) + " --> " + "Modified: " + controller.configuration.serverServiceName);
						}else{							
							lapplicationNonInterrupt.add(applicationInformation);
						}
					}
				}else{
					lapplicationNonInterrupt.add(applicationInformation);
				}				
			}
			List<ApplicationInformation> lapplicationToInterrupt = (this.lapplicationInformation!=null)?new LinkedList<>(Arrays.asList(this.lapplicationInformation)):new ArrayList<>();			
			Iterator<ApplicationInformation> iterator = lapplicationToInterrupt.iterator();
			
			while(iterator.hasNext()) {
				ApplicationInformation next = iterator.next();
			  
			    if(next.serverServiceName.equals("transactions")){
			    	iterator.remove();
			    	continue;
			    }		    
				
				for(ApplicationInformation applicationInformationNonInterrupt : lapplicationNonInterrupt){
					if(next.getIdentifier().equals(applicationInformationNonInterrupt.getIdentifier())){
						iterator.remove();						
					}
				}
			}			
			// New controllers are started first. The snapshot is then replaced, so a failure
			// inside startControllers keeps the previous snapshot for the next pass.
			startControllers(lapplicationToStart);
			this.lapplicationInformation = lapplicationInformationLast ;

		} catch (Exception e) {
		}
	}

	/**
	 * Adds one ControllerServer per application to the shared controller list. The application at
	 * the same address and port as the first configured server is skipped.
	 */
	private void startControllers(List<ApplicationInformation> lapplicationInformationToStart) throws Exception {
		lapplicationInformationToStart.forEach(application -> {
			if(!(application.serverAddress+application.serverPort).equals(Shared.configuration.lserver.get(0).address+Shared.configuration.lserver.get(0).port)){
				System.out.println("Start controller: " + application.toString());
				Shared.model.lcontroller.add(ControllerServer.createController(application));
			};			
		});
	}

	//############################################## API SERVICE TRANSACTIONS ##############################################
	
	public boolean createExternalLayer(ExternalLayer[] lExternalLayer) throws SerializationException {	
		// The array goes as body content rather than as a named parameter. The result is the
		// Boolean at index 0. An empty or non-Boolean value throws to the caller.
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "createExternalLayer");
		parameters.addParameter("language", Shared.configuration.general.language);
		parameters.addBodycontent(lExternalLayer);
		
		InteropResponse response = (InteropResponse) super.invoke("set", parameters);
		
		return (Boolean) response.getValue()[0];
	}
	
	/**
	 * Sent with the "set" verb like the other single-layer calls, and the first response element
	 * is cast to ExternalLayer.
	 */
	public ExternalLayer readExternalLayer(String name) throws SerializationException {		
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "readExternalLayer");
		parameters.addParameter("language", Shared.configuration.general.language);
		parameters.addParameter("name", name);		
		
		InteropResponse response = (InteropResponse) super.invoke("set", parameters);

		return (ExternalLayer) response.getValue()[0];
	}
	
	public List<ExternalLayer> getExternalLayers() throws SerializationException {	
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "getExternalLayers");
		parameters.addParameter("language", Shared.configuration.general.language);			
		
		InteropResponse response = (InteropResponse) super.invoke("get", parameters);
		// copyOf turns the Object[] into a typed array and throws ArrayStoreException for any
		// element of another type. asList then wraps it in a fixed-size list, so callers cannot
		// add or remove entries.
		ExternalLayer[] aExternalLayer = Arrays.copyOf(response.getValue(), response.getValue().length,  ExternalLayer[].class);		
		List<ExternalLayer> lExternalLayer = Arrays.asList(aExternalLayer);

		return lExternalLayer;
	}
	
	/**
	 * Unlike createExternalLayer, the layers go as the named parameter "lExternalLayer", not as
	 * body content.
	 */
	public boolean updateExternalLayer(ExternalLayer... lExternalLayer) throws SerializationException {		
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "updateExternalLayer");
		parameters.addParameter("language", Shared.configuration.general.language);
		parameters.addParameter("lExternalLayer", lExternalLayer);
		
		InteropResponse response = (InteropResponse) super.invoke("set", parameters);

		return (Boolean) response.getValue()[0];
	}
	
	/**
	 * Every given name goes in one request under "lName". The single Boolean covers the whole
	 * batch.
	 */
	public boolean deleteExternalLayer(String... name) throws SerializationException {		
		InteropParameters parameters = new InteropParameters();

		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "deleteExternalLayer");
		parameters.addParameter("language", Shared.configuration.general.language);
		parameters.addParameter("lName", name);
		
		InteropResponse response = (InteropResponse) super.invoke("set", parameters);
		return (Boolean) response.getValue()[0];
	}
	
	public boolean existExternalLayer(String name) throws SerializationException {		
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "existExternalLayer");
		parameters.addParameter("language", Shared.configuration.general.language);
		parameters.addParameter("name", name);
		
		InteropResponse response = (InteropResponse) super.invoke("set", parameters);

		return (Boolean) response.getValue()[0];
	}
	
	
	/**
	 * All geolines go in one request under "lGeoLine", and one Boolean answers for the batch.
	 */
	public boolean createConfigurationGeoline(GeoLine... lGeoLines) throws SerializationException {	
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "createConfigurationGeoline");
		parameters.addParameter("language", Shared.configuration.general.language);
		parameters.addParameter("lGeoLine", lGeoLines);
		
		InteropResponse response = (InteropResponse) super.invoke("set", parameters);
		
		return (Boolean) response.getValue()[0];
	}
	
	/**
	 * Looks up one geoline by its integer id and casts the first response element to GeoLine.
	 */
	public GeoLine readConfigurationGeoline(int id) throws SerializationException {	
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "readConfigurationGeoline");
		parameters.addParameter("language", Shared.configuration.general.language);
		parameters.addParameter("id", id);
		
		InteropResponse response = (InteropResponse) super.invoke("set", parameters);
		
		return (GeoLine) response.getValue()[0];
	}
	
	public boolean updateConfigurationGeoline(GeoLine... lGeoLine) throws SerializationException {	
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "updateConfigurationGeoline");
		parameters.addParameter("language", Shared.configuration.general.language);
		parameters.addParameter("lGeoLine", lGeoLine);
		
		InteropResponse response = (InteropResponse) super.invoke("set", parameters);
		
		return (Boolean) response.getValue()[0];
	}
	
	/**
	 * Several ids can be deleted in one call. With no arguments, an empty int array is sent.
	 */
	public boolean deleteConfigurationGeoline(int... lId) throws SerializationException {	
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "deleteConfigurationGeoline");
		parameters.addParameter("language", Shared.configuration.general.language);
		parameters.addParameter("lId", lId);
		
		InteropResponse response = (InteropResponse) super.invoke("set", parameters);
		
		return (Boolean) response.getValue()[0];
	}
	
	public boolean existConfigurationGeoline(int id) throws SerializationException {	
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "existConfigurationGeoline");
		parameters.addParameter("language", Shared.configuration.general.language);
		parameters.addParameter("id", id);
		
		InteropResponse response = (InteropResponse) super.invoke("set", parameters);
		
		return (Boolean) response.getValue()[0];
	}
	
	/**
	 * The whole geoline is sent as the filter. The result is a fixed-size list backed by the
	 * copied array.
	 */
	public List<GeoLine> getLayerConfigurationByLayerAndZoom(GeoLine geoline) throws SerializationException {	
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "getLayerConfigurationByLayerAndZoom");
		parameters.addParameter("language", Shared.configuration.general.language);
		parameters.addParameter("geoline", geoline);
		
		InteropResponse response = (InteropResponse) super.invoke("get", parameters);

		GeoLine[] aGeoline = Arrays.copyOf(response.getValue(), response.getValue().length,  GeoLine[].class);
		List<GeoLine> lGeoLine = Arrays.asList(aGeoline);
		
		return lGeoLine;
	}
	
	/**
	 * Same result handling as the layer-and-zoom query, but filtered by layer name only.
	 */
	public List<GeoLine> getLayerConfigurationByLayerName(String layerName) throws SerializationException {	
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "getLayerConfigurationByLayerName");
		parameters.addParameter("language", Shared.configuration.general.language);
		parameters.addParameter("layerName", layerName);
		
		InteropResponse response = (InteropResponse) super.invoke("get", parameters);		
		
		GeoLine[] geoline =  Arrays.copyOf(response.getValue(), response.getValue().length,  GeoLine[].class);
		List<GeoLine> lGeoLine = Arrays.asList(geoline);
		
		return lGeoLine;
	}
	
	
	/**
	 * Registers users through the generic "addDevices" operation. The credentials are encrypted
	 * and the role is blanked first.
	 */
	public boolean addUsers(User[] luser) throws SerializationException {
		
		for(int i=0;i<luser.length;i++){
			// The slots of the caller's array are overwritten with the clones, so the caller's
			// array ends up holding the encrypted objects that are sent.
			luser[i] = (User) Serialization.clone(luser[i]);
		}
		
		// Any user without permissions gets an empty UserPermission. A null device configuration
		// makes this stream throw out of the method.
		Stream.of(luser).map(user->user.getDeviceConfiguration()).filter(config->config.permissions==null).forEach(config->{
			config.permissions = new UserPermission();
		});
		

		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "addDevices");
		parameters.addParameter("language", Shared.configuration.general.language);
		
		
		// The identifier is set to the encrypted username so the two match. The role is cleared to
		// an empty string. If encryption fails, the exception is swallowed and that user is sent
		// with whatever fields were already changed.
		for (User user: luser){
			try {
				user.username = Licence.encrypt(user.username);
				user.getDeviceInformation().setIdentifier(user.username);
				user.getDeviceInformation().password = Licence.encrypt(user.getDeviceInformation().password);
				user.getDeviceInformation().role = "";
			} catch (Exception e) {
			}
		}
		
		parameters.addBodycontent(luser);
		
		InteropResponse response = (InteropResponse) super.invoke("set", parameters);

		return (Boolean) response.getValue()[0];
	}
	
	public void deleteUsers(String[] lusername) throws SerializationException {
		
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "deleteDevices");
		parameters.addParameter("language", Shared.configuration.general.language);		
 
		// The caller's array is encrypted in place, so after the call it holds the encrypted
		// names. An encryption failure leaves that entry in plain text.
		for(int i=0;i<lusername.length;i++){
			try {
				lusername[i] = Licence.encrypt(lusername[i]);
			} catch (Exception e) {
			}
		}
		
		parameters.addBodycontent(lusername);
		
		InteropResponse response = (InteropResponse) super.invoke("set", parameters);

		boolean result = (Boolean) response.getValue()[0];
	}
	
	
	public UserIdentification[] getUsersIdentification(String[] lgroup) throws SerializationException {
		
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "getUsersIdentification");
		parameters.addParameter("language", Shared.configuration.general.language);
		// Group names are sent as given, without encryption.
		parameters.addParameter("lGroup", lgroup);
		

		InteropResponse response = (InteropResponse) super.invoke("get", parameters);

		UserIdentification[] lUserIdentification =  Arrays.copyOf(response.getValue(), response.getValue().length,  UserIdentification[].class);
		return lUserIdentification;
	}
	
	/**
	 * Expects "body-content" to hold a serialized String[] of plain usernames, together with
	 * whatever service and operation the caller set. It returns null without calling the server
	 * when that array is empty.
	 */
	public User[] getUsers(InteropParameters parameters) throws SerializationException {
		
		String bodyContent = (String) parameters.getParameterValue("body-content");
		String[] lusername = (String[]) Serialization.deserialize(String[].class, bodyContent);
		
		User[] luser = null;
		
		for(int i=0;i<lusername.length;i++){
			try {
				lusername[i] = Licence.encrypt(lusername[i]);
			} catch (Exception e) {
			}
		}
		
		if(lusername.length>0){
			// The encrypted names replace the original body content before the request is sent.
			parameters.setParameter("body-content", Serialization.toString(lusername));
			InteropResponse response = (InteropResponse) super.invoke("get", parameters);
			luser = Arrays.copyOf(response.getValue(), response.getValue().length, User[].class);
		}
		
		// Decrypts username and password of each returned user. A decryption failure leaves that
		// field encrypted and is not reported.
		for (int i=0; luser!=null && i<luser.length; i++){
			try {
				luser[i].username = Licence.decrypt(luser[i].username);
				luser[i].getDeviceInformation().password = Licence.decrypt(luser[i].getDeviceInformation().password);
			} catch (Exception e) {
			}
		}

		return luser;
	}
	
	public User[] getUsers(String[] lusername, long timestamp) throws SerializationException {
		
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "getUsers");
		parameters.addParameter("language", Shared.configuration.general.language);
		parameters.addBodycontent(lusername);
		
		// The timestamp goes as text; getUsers(List) passes 0 here.
		parameters.addParameter("timestamp", String.valueOf(timestamp));
		
		return ControllerTransactions.this.getUsers(parameters);
	}
	
	/**
	 * Collects the usernames in list order. A null list or element throws, and the exception is
	 * rethrown unchanged.
	 */
	public String[] getStringUsernames(List<UserIdentification> luserIdentification) throws Exception{
		try {
			List<String> luser = new ArrayList<>();				
			
			luserIdentification.forEach(userIdentification -> {			
				luser.add(userIdentification.username);				
			});
			
			return luser.toArray(new String[luser.size()]);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Returns null for an empty list without contacting the server. Any failure becomes a
	 * SerializationException with a fixed message, and the original cause is not attached.
	 */
	public User[] getUsers(List<UserIdentification> luserIdentification) throws SerializationException {
		User[] users = null;
		
		if(luserIdentification.size()>0){
			try {
				users = ControllerTransactions.this.getUsers(getStringUsernames(luserIdentification), 0);
			} catch (Exception e) {
				throw new SerializationException("error getting users");
			}								
		}
		
		return users;
	}
	
	
	/**
	 * Looks up the operating-system user named by the "user.name" property, sent encrypted. Every
	 * exception, including the error string case, is printed and turned into a null return, so
	 * callers must check for null.
	 */
	public UserIdentification getUserLDAP() throws SerializationException, Exception {
		
		try{
			
			InteropParameters parameters = new InteropParameters();
			parameters.addParameter("language", Shared.configuration.general.language);
			parameters.addParameter("operation", "getUserLdap");
			parameters.addParameter("username", Licence.encrypt(System.getProperty("user.name")));
	
			InteropResponse response = (InteropResponse) super.invoke("get", parameters);
			
			// A first value that is not a UserIdentification is taken as an error message and cast
			// to String. That cast can itself throw.
			if(!(response.getValue()[0] instanceof UserIdentification)){
				throw new SerializationException((String) response.getValue()[0]);
			}
			
			UserIdentification userIdentification = (UserIdentification) response.getValue()[0];
			
			try {
				userIdentification.username = Licence.decrypt(userIdentification.username);
				userIdentification.password = Licence.decrypt(userIdentification.password);
			} catch (Exception e) {
			}
			return userIdentification;
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Expects "body-content" to hold a serialized UserIdentification[] of plain credentials.
	 * Encryption here is not wrapped in try, so a failure ends the call before the request is
	 * sent.
	 */
	public Session startSession(InteropParameters parameters) throws SerializationException, Exception {		

		String luserString = (String) parameters.getParameterValue("body-content");
		UserIdentification[] luserIdentification = (UserIdentification[]) Serialization.deserialize(UserIdentification[].class, luserString);				
		
		for(UserIdentification userIdentification : luserIdentification){							
			userIdentification.username = Licence.encrypt(userIdentification.username);
			userIdentification.password = Licence.encrypt(userIdentification.password);
		}
		
		parameters.setParameter("body-content", Serialization.toString(luserIdentification));
		// The computer name from Invokes is attached to each session start and to each session
		// user addition.
		parameters.addParameter("computer", Invokes.getComputer());
		
		InteropResponse response = (InteropResponse) super.invoke("set", parameters);
		
		Session session = (Session) response.getValue()[0];
		
		// The returned session's user credentials are decrypted in place before it is handed back.
		return sessionDecrypt(session);
	}
	
	/**
	 * Builds the startSession request from the identification and users, then goes through the
	 * parameter overload for encryption and decryption.
	 */
	public Session startSession(SessionIdentification identification, UserIdentification[] luserIdentification) throws SerializationException, Exception {		
		
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "startSession");
		parameters.addParameter("language", Shared.configuration.general.language);
		parameters.addParameter("identification", identification);		
		parameters.addBodycontent(luserIdentification);

		return this.startSession(parameters);
	}
	
	public Session addUsersSession(InteropParameters parameters) throws SerializationException{		
		
		// The session is cloned before encryption, so the Session object held in parameters is not
		// the one whose credentials get encrypted.
		parameters.setParameter("session", sessionEncrypt((Session) Serialization.clone((Session) parameters.getParameterValue("session"))));		
		
		String bodyContent = (String) parameters.getParameterValue("body-content");
		
		UserIdentification[] luserIdentification = (UserIdentification[]) Serialization.deserialize(UserIdentification[].class, bodyContent);						
		
		for(UserIdentification userIdentification : luserIdentification){			
			try {
				userIdentification.username = Licence.encrypt(userIdentification.username);
				userIdentification.password = Licence.encrypt(userIdentification.password);
			} catch (Exception e) {
			}
		}
		
		// Only the encrypted users are sent in the body. A per-user encryption failure leaves that
		// user in plain text.
		parameters.setParameter("body-content", Serialization.toString(luserIdentification));
		parameters.addParameter("computer", Invokes.getComputer());
		
		InteropResponse response = (InteropResponse) super.invoke("set", parameters);								
		Session session = (Session) response.getValue()[0];
		
		return sessionDecrypt(session);
	}	
	
	public Session addUsersSession(Session session, UserIdentification[] luserIdentification) throws SerializationException {		
		
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "addUsersSession");
		parameters.addParameter("language", Shared.configuration.general.language);		
		parameters.addParameter("session", session);
		// The users are serialized to text here because the parameter overload deserializes
		// "body-content" as a String.
		parameters.addParameter("body-content", Serialization.toString(luserIdentification));
		
		
		return addUsersSession(parameters);
	}
	
	public Session removeUsersSession(InteropParameters parameters) throws SerializationException{		
		
		// The Session read from parameters is encrypted without being cloned first, unlike in
		// addUsersSession.
		Session session = (Session) parameters.getParameterValue("session");
		session=sessionEncrypt(session);
		
		String bodyContent = (String) parameters.getParameterValue("body-content");
		
		UserIdentification[] luserIdentification = (UserIdentification[]) Serialization.deserialize(UserIdentification[].class, bodyContent);		
		
		for(UserIdentification userIdentification : luserIdentification){			
			try {
				userIdentification.username = Licence.encrypt(userIdentification.username);
				userIdentification.password = Licence.encrypt(userIdentification.password);
			} catch (Exception e) {
			}
		}
		
		parameters.setParameter("body-content", Serialization.toString(luserIdentification));
		
		InteropResponse response = (InteropResponse) super.invoke("set", parameters);								
		Session sess = (Session) response.getValue()[0];
		
		return sessionDecrypt(sess);
	}	
	
	/**
	 * Sends only those of the session's users whose username is listed. Example: names {"a","x"}
	 * against session users a and b sends just a, and "x" is dropped without notice.
	 */
	public Session removeUsersSession(Session session, String[] lusernames) throws SerializationException {		
		
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "removeUsersSession");
		parameters.addParameter("language", Shared.configuration.general.language);
		parameters.addParameter("session", session);
		List<UserIdentification> luserIdentification = new ArrayList<>();
		for(UserIdentification userIdentification : session.identification.luser){
			if(Arrays.asList(lusernames).contains(userIdentification.username)){
				luserIdentification.add(userIdentification);
			}
		}
		parameters.addParameter("body-content", Serialization.toString(luserIdentification.toArray(new UserIdentification[luserIdentification.size()])));				

		return removeUsersSession(parameters);
	}
	
	/**
	 * Ends the session named by the identification and returns the server's Boolean.
	 */
	public boolean endSession(SessionIdentification identification) throws SerializationException {		
		
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "endSession");
		parameters.addParameter("language", Shared.configuration.general.language);
		parameters.addParameter("identification", identification);

		InteropResponse response = (InteropResponse) super.invoke("set", parameters);
		

		return (Boolean) response.getValue()[0];
	}
		
	/**
	 * Sets a configuration on a session that lacks one, and refreshes its permissions from the
	 * server. It returns true when anything changed, and in that case it also stamps the
	 * configuration with the current time.
	 */
	public boolean updateSessionConfiguration(Session session) throws SerializationException {
		boolean updated = false;		
		UserPermission newPermissions; 
		try{		
			if(session!=null){
				//configuration
				if(session.identification.luser.size()>0){							
					
					if(session.configuration==null){					
						session.configuration = new SessionConfiguration();
						updated = true;
					}
					
					try {
						
						InteropParameters parameters = new InteropParameters();
						parameters.addParameter("service", "transactionsserver");
						parameters.addParameter("operation", "getUserPermission");
						parameters.addParameter("language", Shared.configuration.general.language);
						parameters.addBodycontent(session.getUsernames());
						parameters.addParameter("timestamp", String.valueOf(session.configuration.timestamp));						

						// A failed permission fetch is swallowed. If the configuration was created
						// just above, the method still returns true, but the permissions stay as
						// they were.
						newPermissions = getUserPermission(parameters);
						
						// The permissions are replaced only when Serialization.equals reports a
						// difference, so identical answers do not toggle the windows.
						if(!Serialization.equals(session.configuration.permissions, newPermissions)){
							session.configuration.permissions = newPermissions;
							updated = true;
						}
					} catch (Exception e) {
					}
				}else{
					// A session with no users loses its permissions, which are reset to an empty
					// UserPermission, but only when it already has a configuration.
					if(session.configuration!=null){
						session.configuration.permissions = new UserPermission();
						updated = true;
					}
				}
				
				if(updated){
					session.configuration.timestamp = System.currentTimeMillis(); 
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return updated;
	}
	
	/**
	 * Encrypts every session user's username and password in place and returns the same object. If
	 * the password fails after the username succeeded, that user is left half encrypted.
	 */
	private Session sessionEncrypt(Session session){			
		
		for(UserIdentification userIdentification : session.identification.luser){				
			try {
				userIdentification.username = Licence.encrypt(userIdentification.username);
				userIdentification.password = Licence.encrypt(userIdentification.password);
			} catch (Exception e) {
			}
		}
		
		return session;
	}
	
	/**
	 * Reverses sessionEncrypt in place. A null session or identification throws a
	 * NullPointerException to the caller.
	 */
	private Session sessionDecrypt(Session session){
		
		for(UserIdentification userIdentification : session.identification.luser){			
			try {
				userIdentification.username = Licence.decrypt(userIdentification.username);
				userIdentification.password = Licence.decrypt(userIdentification.password);
			} catch (Exception e) {
			}				
		}
		
		return session; 
	}
	

	/**
	 * Uses the given language instead of the configured one.
	 */
	public ListPermission getPermissions(String language) throws SerializationException {
		
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "getPermissions");
		parameters.addParameter("language", language);
		
		InteropResponse response = (InteropResponse) super.invoke("get", parameters);

		return (ListPermission) response.getValue()[0];
	}

	/**
	 * The caller must already have set service, operation and the other parameters. This method
	 * only encrypts the username list in the body content and sends the request.
	 */
	public UserPermission getUserPermission(InteropParameters parameters) throws SerializationException, Exception {
		
		String[] lusername = (String[])parameters.getBodyContentValue(String[].class);
		
		for(int i=0;i<lusername.length;i++){
			try {
				lusername[i] = Licence.encrypt(lusername[i]);
			} catch (Exception e) {
			}
		}
		
		parameters.setParameter("body-content", Serialization.toString(lusername));
		InteropResponse response = (InteropResponse) super.invoke("get", parameters);

		return (UserPermission) response.getValue()[0];
	}

	public AlarmInformation[] getAlarmsInformation(String language) throws SerializationException {
		
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "getAlarmsInformation");
		// The language is the argument, not the configured language.
		parameters.addParameter("language", language);
		
		InteropResponse response = (InteropResponse) super.invoke("get", parameters);

		return Arrays.copyOf(response.getValue(), response.getValue().length, AlarmInformation[].class);
	}
	
	/**
	 * The parameters are sent exactly as the caller built them. The whole value array is returned,
	 * typed as UserAlarmConfiguration.
	 */
	public UserAlarmConfiguration[] getAlarmsUserConfiguration(InteropParameters parameters) throws SerializationException {
		
		InteropResponse response = (InteropResponse) super.invoke("get", parameters);
						
		return Arrays.copyOf(response.getValue(), response.getValue().length, UserAlarmConfiguration[].class);
	}
	
	public ConfigurationLanguage getConfigurationLanguage(Long timestamp) throws SerializationException {
		
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "getConfigurationLanguage");
		parameters.addParameter("language", Shared.configuration.general.language);
		// String.valueOf turns a null Long into the text "null". updateMessages always passes a
		// real value.
		parameters.addParameter("timestamp", String.valueOf(timestamp));
		
		InteropResponse response = (InteropResponse) super.invoke("get", parameters);
		
		return (ConfigurationLanguage) response.getValue()[0];
	}
	
	public void setConfigurationLanguage(ConfigurationLanguage configurationLanguage) throws  SerializationException {
		
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "setConfigurationLanguage");
		parameters.addParameter("language", Shared.configuration.general.language);
		parameters.addParameter("configurationLanguage", configurationLanguage);
		
		// The response is not read. Failures show up only as exceptions from invoke.
		InteropResponse response = (InteropResponse) super.invoke("set", parameters);
	}
		
	/**
	 * Sends a fixed "en-GB" language and no service parameter. Any failure is wrapped with a
	 * localized message, and the cause is kept.
	 */
	public ApplicationInformation[] getApplicationsInformation() throws SerializationException {

		try {
			
			InteropParameters parameters = new InteropParameters();
			parameters.addParameter("language", "en-GB");
			parameters.addParameter("operation", "getApplicationsInformation");
			
			InteropResponse response = (InteropResponse) super.invoke("get", parameters);
			
			return Arrays.copyOf(response.getValue(), response.getValue().length, ApplicationInformation[].class);
		} catch (Exception e) {
			throw new SerializationException(Shared.getMessage("Error getting applications service"), e);
		}
	}
	
	/**
	 * The device identifier is used as the folder name on the server.
	 */
	public String[] listDocuments(Device device) throws SerializationException {
		
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "listDocuments");
		parameters.addParameter("language", Shared.configuration.general.language);
		parameters.addParameter("folder", device.getIdentifier());
		
		InteropResponse response = (InteropResponse) super.invoke("get", parameters);

		Object[] value = response.getValue();
		
		return Arrays.copyOf(value, value.length, String[].class);
	}
	
	public byte[] getDocument(Device device, String name) throws SerializationException {
		
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "getDocument");
		parameters.addParameter("language", Shared.configuration.general.language);
		parameters.addParameter("name", name);
		parameters.addParameter("folder", device.getIdentifier());
		
		InteropResponse response = (InteropResponse) super.invoke("get", parameters);

		// Reads the raw getResponse rather than the value array and casts it to byte[].
		byte[] result = (byte[]) response.getResponse();
		
		return result;
	}
	
	public boolean addDocument(Device device, String name, byte[] data) throws SerializationException {
		
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "addDocument");
		parameters.addParameter("language", Shared.configuration.general.language);
		parameters.addParameter("name", name);
		parameters.addParameter("folder", device.getIdentifier());
		// The bytes go as a named "body-content" parameter, not through addBodycontent.
		parameters.addParameter("body-content", data);
		
		InteropResponse response = (InteropResponse) super.invoke("set", parameters);

		// Unboxing the raw response to boolean throws if the server returns null or a non-Boolean.
		boolean result = (boolean) response.getResponse();
		
		return result;
	}
	
	public boolean deleteDocument(Device device, String name) throws SerializationException {
		
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "deleteDocument");
		parameters.addParameter("language", Shared.configuration.general.language);
		parameters.addParameter("name", name);
		parameters.addParameter("folder", device.getIdentifier());
		
		InteropResponse response = (InteropResponse) super.invoke("set", parameters);

		boolean result = (boolean) response.getResponse();
		
		return result;
	}
	
	/**
	 * Leaves out the name filter by passing null.
	 */
	public VmsGeneralCommandsMessage[] getVmsGeneralCommandsMessages(String folder, String type) throws SerializationException {
		return getVmsGeneralCommandsMessages(folder, type, null);
	}
	
	public VmsGeneralCommandsMessage[] getVmsGeneralCommandsMessages(String folder, String type, String name) throws SerializationException {
		
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "getVmsGeneralCommandsMessages");
		parameters.addParameter("language", Shared.configuration.general.language);
		
		// Each filter is sent only when it is non-null, so null arguments widen the search.
		if(folder!=null){
			parameters.addParameter("folder", folder);
		}
		if(type!=null){
			parameters.addParameter("type", type);
		}

		if(name!=null){
			parameters.addParameter("name", name);
		}

		
		InteropResponse response = (InteropResponse) super.invoke("get", parameters);
			
		return Arrays.copyOf(response.getValue(), response.getValue().length, VmsGeneralCommandsMessage[].class);
	}
	
	public boolean addVmsGeneralCommandsMessages(VmsGeneralCommandsMessage[] lvmsGeneralCommandsMessage) throws SerializationException {
		
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "addVmsGeneralCommandsMessages");
		parameters.addParameter("language", Shared.configuration.general.language);
		
		parameters.addBodycontent(lvmsGeneralCommandsMessage);
		
		InteropResponse response = (InteropResponse) super.invoke("set", parameters);

		return (boolean) response.getValue()[0];
	}
	
	public boolean removeVmsGeneralCommandsMessages(VmsGeneralCommandsMessage[] lvmsGeneralCommandsMessage) throws SerializationException {
		
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "removeVmsGeneralCommandsMessages");
		parameters.addParameter("language", Shared.configuration.general.language);
		
		parameters.addBodycontent(lvmsGeneralCommandsMessage);
		
		InteropResponse response = (InteropResponse) super.invoke("set", parameters);

		return (boolean) response.getValue()[0];
	}

	public String[] getVmsGeneralCommandsMessagesFolders(String type) throws SerializationException {
					
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "getVmsGeneralCommandsMessagesFolders");
		parameters.addParameter("language", Shared.configuration.general.language);
		
		if(type!=null){
			parameters.addParameter("type", type);
		}
				
		InteropResponse response = (InteropResponse) super.invoke("get", parameters);
			
		return Arrays.copyOf(response.getValue(), response.getValue().length, String[].class);
	}
	
	public boolean renameVmsGeneralCommandsMessagesFolder(String resolutionType, String selectedPath, String path) throws SerializationException {
		
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "renameVmsGeneralCommandsMessagesFolder");
		parameters.addParameter("language", Shared.configuration.general.language);
		// The resolution type is sent under the key "type", like the folder queries use.
		parameters.addParameter("type", resolutionType);
		parameters.addParameter("selectedPath", selectedPath);
		parameters.addParameter("newPath", path);
		
		InteropResponse response = (InteropResponse) super.invoke("set", parameters);

		return (boolean) response.getValue()[0];
	}
	
	public List<String> getVmsGeneralCommandsMessageTypes() throws SerializationException {
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "getVmsGeneralCommandsMessageTypes");
		parameters.addParameter("language", Shared.configuration.general.language);
		
		InteropResponse response = (InteropResponse) super.invoke("get", parameters);
		// Wraps the result in a new ArrayList, so unlike the geoline lists, this one can be
		// modified.
		return new ArrayList<>(Arrays.asList(Arrays.copyOf(response.getValue(), response.getValue().length, String[].class)));
	}
	
	public boolean addVmsGeneralCommandsPictogram(VmsGeneralCommandsPictogram[] lvmsGeneralCommandsPictogram) throws SerializationException {
		
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "addVmsGeneralCommandsPictogram");
		parameters.addParameter("language", Shared.configuration.general.language);
		
		parameters.addBodycontent(lvmsGeneralCommandsPictogram);
		
		InteropResponse response = (InteropResponse) super.invoke("set", parameters);

		return (boolean) response.getValue()[0];
	}

	public boolean removeVmsGeneralCommandsPictogram(VmsGeneralCommandsPictogram[] lvmsGeneralCommandsPictogram) throws SerializationException {
		
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "removeVmsGeneralCommandsPictogram");
		parameters.addParameter("language", Shared.configuration.general.language);
		
		parameters.addBodycontent(lvmsGeneralCommandsPictogram);
		
		InteropResponse response = (InteropResponse) super.invoke("set", parameters);

		return (boolean) response.getValue()[0];
	}
	
	public VmsGeneralCommandsPictogram[] getVmsGeneralCommandsPictogram(String folder, String type) throws SerializationException {
		return getVmsGeneralCommandsPictogram(folder, type, null);			
	}

	public VmsGeneralCommandsPictogram[] getVmsGeneralCommandsPictogram(String folder, String type, String name) throws SerializationException {
		
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "getVmsGeneralCommandsPictogram");
		parameters.addParameter("language", Shared.configuration.general.language);
		
		if(folder!=null){
			parameters.addParameter("folder", folder);
		}
		if(type!=null){
			parameters.addParameter("type", type);
		}
		
		if(name!=null){
			parameters.addParameter("name", name);
		}

		
		InteropResponse response = (InteropResponse) super.invoke("get", parameters);
			
		return Arrays.copyOf(response.getValue(), response.getValue().length, VmsGeneralCommandsPictogram[].class);
	}

	public String[] getVmsGeneralCommandsPictogramFolders(String type) throws SerializationException {
		
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "getVmsGeneralCommandsPictogramFolders");
		parameters.addParameter("language", Shared.configuration.general.language);		
		
		if(type!=null){
			parameters.addParameter("type", type);
		}				
		
		InteropResponse response = (InteropResponse) super.invoke("get", parameters);
		
		return Arrays.copyOf(response.getValue(), response.getValue().length, String[].class);
	}

	public boolean renameVmsGeneralCommandsPictogramFolder(String resolutionType, String selectedPath, String path) throws SerializationException {
		
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "renameVmsGeneralCommandsPictogramFolder");
		parameters.addParameter("language", Shared.configuration.general.language);
		parameters.addParameter("type", resolutionType);
		parameters.addParameter("selectedPath", selectedPath);
		parameters.addParameter("newPath", path);
		
		InteropResponse response = (InteropResponse) super.invoke("set", parameters);

		return (boolean) response.getValue()[0];
	}
	
	public List<String> getVmsGeneralCommandsPictogramTypes() throws SerializationException {
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "getVmsGeneralCommandsPictogramTypes");
		parameters.addParameter("language", Shared.configuration.general.language);
		
		InteropResponse response = (InteropResponse) super.invoke("get", parameters);
		return new ArrayList<>(Arrays.asList(Arrays.copyOf(response.getValue(), response.getValue().length, String[].class)));
	}
	
	/**
	 * A single macro goes as body content, and the server's boolean is unboxed.
	 */
	public boolean saveMacroCommands(DeviceMacro deviceMacro) throws SerializationException {
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "saveMacroCommands");
		parameters.addParameter("language", Shared.configuration.general.language);			
					
		parameters.addBodycontent(deviceMacro);
		
		InteropResponse response = (InteropResponse) super.invoke("set", parameters);
		return (boolean) response.getValue()[0];
	}
	
	public boolean removeMacroCommands(DeviceMacro[] ldeviceMacro) throws SerializationException {
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "removeMacroCommands");
		parameters.addParameter("language", Shared.configuration.general.language);			
					
		parameters.addBodycontent(ldeviceMacro);
		
		InteropResponse response = (InteropResponse) super.invoke("set", parameters);
		return (boolean) response.getValue()[0];
	}
	
	public DeviceMacro[] getMacroCommands(String folder) throws SerializationException {
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "getMacroCommands");
		parameters.addParameter("language", Shared.configuration.general.language);			
					
		// The folder goes as body content rather than as a named parameter.
		parameters.addBodycontent(folder);
		
		InteropResponse response = (InteropResponse) super.invoke("get", parameters);
		return Arrays.copyOf(response.getValue(), response.getValue().length, DeviceMacro[].class);
	}
	
	public String[] getMacroCommandsFolders() throws SerializationException{
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "getMacroCommandsFolders");
		parameters.addParameter("language", Shared.configuration.general.language);

		InteropResponse response = (InteropResponse) super.invoke("get", parameters);
		return Arrays.copyOf(response.getValue(), response.getValue().length, String[].class);
	}
	
	/**
	 * Unlike the VMS folder renames, no type parameter is sent.
	 */
	public boolean renameMacroCommandsFolder(String selectedPath, String path) throws SerializationException{
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter("service", "transactionsserver");
		parameters.addParameter("operation", "renameMacroCommandsFolder");
		parameters.addParameter("language", Shared.configuration.general.language);
		parameters.addParameter("selectedPath", selectedPath);
		parameters.addParameter("newPath", path);
		
		InteropResponse response = (InteropResponse) super.invoke("set", parameters);
		return (boolean) response.getValue()[0];
	}
}
