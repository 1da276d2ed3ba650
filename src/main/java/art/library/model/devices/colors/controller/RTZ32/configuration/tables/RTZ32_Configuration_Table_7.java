/*
 * Reads and writes per-group transition timings. Each group has four transitions, and each
 * transition is a pair of simple and double yellow times. The pairs are stored transition-major,
 * so all groups of transition 0 come before any group of transition 1.
 */
package art.library.model.devices.colors.controller.RTZ32.configuration.tables;

import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group_Transition;
import art.library.model.devices.colors.controller.RTZ32.configuration.constants.RTZ32_Constants;

import java.io.ByteArrayOutputStream;

public class RTZ32_Configuration_Table_7 extends RTZ32_Configuration_Table {

	public RTZ32_Configuration_Table_7() {
	}
	public RTZ32_Configuration_Table_7(int number) {
		super(number);
	}
	
	@Override
	public void deserialize(RTZ32_Configuration c, byte[] data) {
		super.deserialize(c, data);
		// Values are consumed two per group per transition, so the pair for transition k and group
		// g starts at index 2*(k*MAXIMUM_NUMBER_GROUPS+g). The merged array must hold at least
		// 8*MAXIMUM_NUMBER_GROUPS values, and c.groups needs that many non-null groups.
		int[] merged = merge(data);
		int i = 0;
		for (int k = 0; k < 4; k++) {
			for (int g = 0; g < RTZ32_Constants.MAXIMUM_NUMBER_GROUPS; g++) {
				// The array is rebuilt only when it is absent or not of length 4. It is created on
				// the k=0 pass, and later passes reuse it.
				if ((c.groups[g].transitions == null) || (c.groups[g].transitions.length != 4)) {
					c.groups[g].transitions = new RTZ32_Configuration_Group_Transition[4];
				}
				c.groups[g].transitions[k] = new RTZ32_Configuration_Group_Transition();
				c.groups[g].transitions[k].yellowTimeSimple = merged[i++];
				c.groups[g].transitions[k].yellowTimeDouble = merged[i++];
			}
		}
	}
	
	@Override
	public byte[] serialize(RTZ32_Configuration c) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		// Writes in the same k-then-g order that deserialize reads, so a round trip keeps each
		// pair in place. Every group must already hold four non-null transitions, or an exception
		// is thrown.
		for (int k = 0; k < 4; k++) {
			for (int g = 0; g < RTZ32_Constants.MAXIMUM_NUMBER_GROUPS; g++) {
				write(bos, c.groups[g].transitions[k].yellowTimeSimple);
				write(bos, c.groups[g].transitions[k].yellowTimeDouble);
			}
		}
		
		bos.close();
		return bos.toByteArray();
	}
	
}
