package art.client.models;

import art.client.GUI.listener.DeviceListener;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceGraphics;
import art.library.model.devices.DeviceSymbol;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.transcoding.VideoTranscoder;
import art.library.model.devices.user.UserPermission;
import art.library.model.transactions.permissions.PermissionDevice;
import art.library.utils.resources.Resources;

import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGUniverse;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * Dispositivos de todos los servidores, por identificador, con los símbolos con que se dibujan.
 */
public class ModelDevices {

	public static final String SYMBOLS_PATH = "data/art.client/symbols/";
	public static final String SYMBOL_DEFAULT = "default";

	private final Map<String, Device> mdevice = new ConcurrentHashMap<>();
	private final List<DeviceListener> llistener = new CopyOnWriteArrayList<>();

	// símbolos: clase del dispositivo -> nombre del símbolo -> símbolo
	private final Map<String, Map<String, DeviceSymbol>> msymbol = new ConcurrentHashMap<>();
	private final SVGUniverse universe = new SVGUniverse();

	// *********************************************************************************************
	// DISPOSITIVOS.
	// *********************************************************************************************

	/**
	 * Añade o sustituye los dispositivos y avisa a los oyentes.
	 */
	public void setDevices(Device[] ldevice) {
		if (ldevice == null || ldevice.length == 0) {
			return;
		}
		List<Device> lnew = new ArrayList<>();
		for (Device device : ldevice) {
			if (device == null || device.getIdentifier() == null) {
				continue;
			}
			Device existing = mdevice.get(device.getIdentifier());
			if (existing != null && existing != device && existing.getClass() == device.getClass()) {
				// las ventanas y paneles abiertos guardan el objeto: se actualiza en su sitio
				update(existing, device);
			} else if (mdevice.put(device.getIdentifier(), device) == null) {
				lnew.add(device);
			}
		}
		for (DeviceListener listener : llistener) {
			try {
				for (Device device : lnew) {
					listener.newDevice(device);
				}
				if (!lnew.isEmpty()) { // updated devices are copied in place: only new ones renew the list
					listener.newDevices();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Copia en el dispositivo que ya tiene el modelo los campos del recibido (salvo su representación gráfica).
	 */
	private static void update(Device target, Device source) {
		for (Class<?> clazz = source.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
			for (Field field : clazz.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && !DeviceGraphics.class.isAssignableFrom(field.getType())) {
					try {
						field.setAccessible(true);
						field.set(target, field.get(source));
					} catch (Exception e) {
					}
				}
			}
		}
	}

	public void removeDevices(String... lidentifier) {
		boolean removed = false;
		for (String identifier : lidentifier) {
			removed = (mdevice.remove(identifier) != null) || removed;
		}
		if (removed) {
			for (DeviceListener listener : llistener) {
				try {
					listener.newDevices();
				} catch (Exception e) {
				}
			}
		}
	}

	public void addDeviceListener(DeviceListener listener) {
		llistener.add(listener);
	}

	public Device getDevice(String identifier) {
		if (identifier == null) {
			return null;
		}
		return mdevice.get(identifier);
	}

	/**
	 * @return Todos los dispositivos por identificador.
	 */
	public Map<String, Device> getDevices() {
		return mdevice;
	}

	/**
	 * @return Dispositivos de la clase dada (nombre completo), ordenados.
	 */
	public List<Device> getDevices(String className) {
		return sort(mdevice.values().stream().filter(device -> device.getClassName().equals(className)).collect(Collectors.toList()));
	}

	/**
	 * @return Todos los dispositivos, ordenados por grupo y nombre.
	 */
	public List<Device> getDevicesList() {
		return sort(new ArrayList<>(mdevice.values()));
	}

	/**
	 * @return Dispositivos que la sesión actual puede ver.
	 */
	public List<Device> getDevicesListRead() {
		Set<String> lidentifier = getPermissionIdentifiers(true);
		return sort(mdevice.values().stream().filter(device -> lidentifier.contains(device.getIdentifier())).collect(Collectors.toList()));
	}

	/**
	 * @return Dispositivos de la clase dada que la sesión actual puede ver.
	 */
	public List<Device> getDevicesListRead(String className) {
		return getDevicesListRead().stream().filter(device -> device.getClassName().equals(className)).collect(Collectors.toList());
	}

	/**
	 * @return Dispositivos que la sesión actual puede mandar.
	 */
	public List<Device> getDevicesListWrite() {
		Set<String> lidentifier = getPermissionIdentifiers(false);
		return sort(mdevice.values().stream().filter(device -> lidentifier.contains(device.getIdentifier())).collect(Collectors.toList()));
	}

	/**
	 * @return Identificadores de los dispositivos con permiso de lectura (los de escritura también se leen) o de escritura.
	 */
	private Set<String> getPermissionIdentifiers(boolean read) {
		Set<String> result = new HashSet<>();
		try {
			UserPermission permissions = Shared.model.currentSession.configuration.permissions;
			if (read && permissions.lPermissionDeviceRead != null) {
				for (PermissionDevice permission : permissions.lPermissionDeviceRead) {
					result.add(permission.deviceIdentifier);
				}
			}
			if (permissions.lPermissionDeviceWrite != null) {
				for (PermissionDevice permission : permissions.lPermissionDeviceWrite) {
					result.add(permission.deviceIdentifier);
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	private static List<Device> sort(List<Device> ldevice) {
		ldevice.sort(Comparator.comparing((Device device) -> String.valueOf(device.getGroup())).thenComparing(device -> String.valueOf(device)));
		return ldevice;
	}

	/**
	 * @return El dispositivo siguiente de la misma clase (circular), o null si no hay dispositivo.
	 */
	public Device next(Device device) {
		if (device == null) {
			return null;
		}
		List<Device> ldevice = getDevicesListRead(device.getClassName());
		for (int i = 0; i < ldevice.size(); i++) {
			if (ldevice.get(i).getIdentifier().equals(device.getIdentifier())) {
				return ldevice.get((i + 1) % ldevice.size());
			}
		}
		return ldevice.isEmpty() ? device : ldevice.get(0);
	}

	/**
	 * @return Clases de los dispositivos del modelo (grupos del menú de dispositivos del mapa).
	 */
	public List<Class<?>> getGroups() {
		Set<Class<?>> lclass = new LinkedHashSet<>();
		for (Device device : getDevicesListRead()) {
			lclass.add(device.getClass());
		}
		List<Class<?>> result = new ArrayList<>(lclass);
		result.sort(Comparator.comparing(Class::getCanonicalName));
		return result;
	}

	public boolean hasDevices(Class<?> clazz) {
		return getDevicesListRead().stream().anyMatch(device -> clazz.isInstance(device));
	}

	/**
	 * @return true si la lista tiene dispositivos y todos son de la misma clase.
	 */
	public boolean hasSameTypeDevices(List<?> lobject) {
		if (lobject == null || lobject.isEmpty() || !hasOnlyDevices(lobject)) {
			return false;
		}
		return lobject.stream().map(object -> object.getClass()).distinct().count() == 1;
	}

	/**
	 * @return true si la lista no está vacía y solo tiene dispositivos.
	 */
	public boolean hasOnlyDevices(List<?> lobject) {
		if (lobject == null || lobject.isEmpty()) {
			return false;
		}
		return lobject.stream().allMatch(object -> object instanceof Device);
	}

	/**
	 * @return true si la cámara es fuente de vídeo de algún transcodificador.
	 */
	public boolean existsDeviceOnAnyTranscoderSourceList(Camera camera) {
		for (Device device : getDevices(VideoTranscoder.class.getName())) {
			List<String> lsource = ((VideoTranscoder) device).getDeviceInformation().lvideoSource;
			if (lsource != null && lsource.contains(camera.getIdentifier())) {
				return true;
			}
		}
		return false;
	}

	// *********************************************************************************************
	// SÍMBOLOS.
	// *********************************************************************************************

	/**
	 * Símbolo SVG de un dispositivo: data/art.client/symbols/[clase]/[símbolo].svg, o el símbolo por defecto.
	 */
	public DeviceSymbol getSymbol(String className, String symbol, int zoom) {
		Map<String, DeviceSymbol> lsymbol = msymbol.computeIfAbsent(className, key -> new ConcurrentHashMap<>());
		String name = (symbol == null || symbol.isEmpty()) ? SYMBOL_DEFAULT : symbol;
		DeviceSymbol deviceSymbol = lsymbol.get(name);
		if (deviceSymbol == null) {
			deviceSymbol = loadSymbol(className, name);
			if (deviceSymbol == null && !name.equals(SYMBOL_DEFAULT)) {
				deviceSymbol = getSymbol(className, SYMBOL_DEFAULT, zoom);
			}
			if (deviceSymbol != null) {
				lsymbol.put(name, deviceSymbol);
			}
		}
		return deviceSymbol;
	}

	private DeviceSymbol loadSymbol(String className, String name) {
		try {
			URL url = Resources.getResourceURL(SYMBOLS_PATH + className + "/" + name + ".svg");
			if (url == null) {
				url = Resources.getResourceURL(SYMBOLS_PATH + name + ".svg");
			}
			if (url == null) {
				return null;
			}
			URI uri;
			synchronized (universe) {
				uri = universe.loadSVG(url, true);
			}
			SVGDiagram diagram = universe.getDiagram(uri);
			return (diagram == null) ? null : new DeviceSymbol(diagram, Class.forName(className));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @return Nombres de los símbolos usados por los dispositivos de esa clase, más el de por defecto.
	 */
	public List<String> getSymbolsNames(String className) {
		Set<String> lname = new TreeSet<>();
		lname.add(SYMBOL_DEFAULT);
		for (Device device : getDevices(className)) {
			if (device.getDeviceInformation().symbol != null && !device.getDeviceInformation().symbol.isEmpty()) {
				lname.add(device.getDeviceInformation().symbol);
			}
		}
		return new ArrayList<>(lname);
	}

	/**
	 * @return Nombre traducido del símbolo -> nombre del símbolo.
	 */
	public Map<String, String> getSymbolsNamesMap(String className) {
		Map<String, String> result = new TreeMap<>();
		for (String name : getSymbolsNames(className)) {
			result.put(Shared.getMessage(name), name);
		}
		return result;
	}
}
