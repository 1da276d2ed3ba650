/*
 * Maps controller colour codes to mnemonic text keys and marks a subset of them as transition
 * colours. The codes are plain numbers, with 255 kept for unknown and 0 for off.
 */
package art.library.model.devices.colors.controller.RTZ32.configuration.constants;

public class RTZ32_Constants_Colors {

	/**
	 * Has no case in getColorName, so this code resolves to "?".
	 */
	public final static short COLOR_UNKNOWN = 255;
	public final static short COLOR_OFF = 0;
	
	public final static short COLOR_V = 1;
	public final static short COLOR_A = 2;
	public final static short COLOR_R = 3;
	public final static short COLOR_VI = 4;
	public final static short COLOR_AI = 5;
	public final static short COLOR_RI = 6;
	public final static short COLOR_ViAI = 7;
	public final static short COLOR_RiAI = 8;
	public final static short COLOR_VAI = 9;
	public final static short COLOR_RAI = 10;
	public final static short COLOR_AIVI = 11;
	public final static short COLOR_AIRI = 12;
	public final static short COLOR_RiVi = 13;
	public final static short COLOR_AR = 14;
	public final static short COLOR_Vi = 15;
	public final static short COLOR_VA = 16;
	public final static short COLOR_VR = 17;
	public final static short COLOR_VAR = 18;
	
	public final static short COLOR_Vd = 20;
	public final static short COLOR_VId = 21;
	public final static short COLOR_Vid = 22;
	
	/**
	 * Unlike its neighbours, code 23 has no case in getColorName, so it also resolves to "?".
	 */
	public final static short Rd = 23;
	
	/**
	 * These four codes are declared as byte and step by 16 (31, 47, 63, 79). They still match the
	 * int switch below because constants widen to int.
	 */
	public final static byte COLOR_AIe = 31;
	public final static byte COLOR_Ae = 47;
	public final static byte COLOR_Re = 63;
	
	public final static byte COLOR_OFFe = 79;
	
	/**
	 * Returns true only for codes 2, 5, 6 and 15 (COLOR_A, COLOR_AI, COLOR_RI, COLOR_Vi). Every
	 * other value, including 255, gives false.
	 */
	public static boolean isTransitionColor(int color) {
		if (color == COLOR_A) return true;
		if (color == COLOR_AI) return true;
		if (color == COLOR_RI) return true;
		if (color == COLOR_Vi) return true;
		return false;
	}
	
	/**
	 * Returns a mnemonic key that mirrors the constant's name, not display text. Any code without
	 * a case, such as 19, 23 or 255, falls through to "?".
	 */
	public static String getColorName(int color) {
		switch (color) {
			case COLOR_OFF: return "mnemonic-color-OFF";
			case COLOR_V: return "mnemonic-color-V";
			case COLOR_A: return "mnemonic-color-A";
			case COLOR_R: return "mnemonic-color-R";
			case COLOR_VI: return "mnemonic-color-VI";
			case COLOR_AI: return "mnemonic-color-AI";
			case COLOR_RI: return "mnemonic-color-RI";
			case COLOR_ViAI: return "mnemonic-color-ViAI";
			case COLOR_RiAI: return "mnemonic-color-RiAI";
			case COLOR_VAI: return "mnemonic-color-VAI";
			case COLOR_RAI: return "mnemonic-color-RAI";
			case COLOR_AIVI: return "mnemonic-color-AIVI";
			case COLOR_AIRI: return "mnemonic-color-AIRI";
			case COLOR_RiVi: return "mnemonic-color-RiVi";
			case COLOR_AR: return "mnemonic-color-AR";
			case COLOR_Vi: return "mnemonic-color-Vi";
			case COLOR_VA: return "mnemonic-color-VA";
			case COLOR_VR: return "mnemonic-color-VR";
			case COLOR_VAR: return "mnemonic-color-VAR";
			case COLOR_Vd: return "mnemonic-color-Vd";
			case COLOR_VId: return "mnemonic-color-VId";
			case COLOR_Vid: return "mnemonic-color-Vid";
			case COLOR_AIe: return "mnemonic-color-AIe";
			case COLOR_Ae: return "mnemonic-color-Ae";
			case COLOR_Re: return "mnemonic-color-Re";
			case COLOR_OFFe: return "mnemonic-color-OFFe";
		}
		return "?";
	}
	
}
