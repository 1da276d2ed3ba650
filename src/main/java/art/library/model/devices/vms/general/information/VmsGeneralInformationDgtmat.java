package art.library.model.devices.vms.general.information;

/**
 * Marca de los paneles que hablan el protocolo DGT matricial (DGTMAT): su presencia en la
 * información del panel indica el protocolo, cuyas órdenes son más lentas de aplicar.
 */
public class VmsGeneralInformationDgtmat {
}
