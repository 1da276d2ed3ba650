package art.library.model.devices.colors.controller.RTZ32.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Datos de prioridad de tranvía de un programa (tablas 72, 73, 78, 80 y 82 a 85).
 */
@JsonPropertyOrder({"Times 1", "Times 2", "Retractables", "Cancellations", "Correlations master", "Correlations slave", "Saturations"})
public class RTZ32_Configuration_Program_Trolley {

	@JsonProperty("Times 1")
	public RTZ32_Configuration_Program_Trolley_Time[] times1 = newTimes();

	@JsonProperty("Times 2")
	public RTZ32_Configuration_Program_Trolley_Synchronization times2 = new RTZ32_Configuration_Program_Trolley_Synchronization();

	@JsonProperty("Retractables")
	public RTZ32_Configuration_Program_Trolley_Retractable[] retractables = new RTZ32_Configuration_Program_Trolley_Retractable[] {
		new RTZ32_Configuration_Program_Trolley_Retractable(),
		new RTZ32_Configuration_Program_Trolley_Retractable(),
		new RTZ32_Configuration_Program_Trolley_Retractable()
	};

	@JsonProperty("Cancellations")
	public RTZ32_Configuration_Program_Trolley_Cancellation[] cancellations = new RTZ32_Configuration_Program_Trolley_Cancellation[] {
		new RTZ32_Configuration_Program_Trolley_Cancellation(),
		new RTZ32_Configuration_Program_Trolley_Cancellation(),
		new RTZ32_Configuration_Program_Trolley_Cancellation()
	};

	@JsonProperty("Correlations master")
	public RTZ32_Configuration_Program_Trolley_Correlation_Master[] correlationsMaster = new RTZ32_Configuration_Program_Trolley_Correlation_Master[] {
		new RTZ32_Configuration_Program_Trolley_Correlation_Master(),
		new RTZ32_Configuration_Program_Trolley_Correlation_Master(),
		new RTZ32_Configuration_Program_Trolley_Correlation_Master(),
		new RTZ32_Configuration_Program_Trolley_Correlation_Master()
	};

	@JsonProperty("Correlations slave")
	public RTZ32_Configuration_Program_Trolley_Correlation_Slave[] correlationsSlave = new RTZ32_Configuration_Program_Trolley_Correlation_Slave[] {
		new RTZ32_Configuration_Program_Trolley_Correlation_Slave(),
		new RTZ32_Configuration_Program_Trolley_Correlation_Slave(),
		new RTZ32_Configuration_Program_Trolley_Correlation_Slave(),
		new RTZ32_Configuration_Program_Trolley_Correlation_Slave()
	};

	@JsonProperty("Saturations")
	public RTZ32_Configuration_Program_Trolley_Saturation[] saturations = new RTZ32_Configuration_Program_Trolley_Saturation[] {
		new RTZ32_Configuration_Program_Trolley_Saturation(),
		new RTZ32_Configuration_Program_Trolley_Saturation(),
		new RTZ32_Configuration_Program_Trolley_Saturation(),
		new RTZ32_Configuration_Program_Trolley_Saturation()
	};

	public RTZ32_Configuration_Program_Trolley() {
	}

	private static RTZ32_Configuration_Program_Trolley_Time[] newTimes() {
		RTZ32_Configuration_Program_Trolley_Time[] result = new RTZ32_Configuration_Program_Trolley_Time[8];
		for (int i = 0; i < result.length; i++) {
			result[i] = new RTZ32_Configuration_Program_Trolley_Time();
		}
		return result;
	}

	// *********************************************************************************************
	// HUECOS LIBRES.
	// *********************************************************************************************

	@JsonIgnore
	public RTZ32_Configuration_Program_Trolley_Retractable getRetractableEmpty() {
		for (RTZ32_Configuration_Program_Trolley_Retractable item : retractables) {
			if (item.isEmpty()) return item;
		}
		return null;
	}

	@JsonIgnore
	public RTZ32_Configuration_Program_Trolley_Cancellation getCancellationEmpty() {
		for (RTZ32_Configuration_Program_Trolley_Cancellation item : cancellations) {
			if (item.isEmpty()) return item;
		}
		return null;
	}

	@JsonIgnore
	public RTZ32_Configuration_Program_Trolley_Correlation_Master getCorrelationMasterEmpty() {
		for (RTZ32_Configuration_Program_Trolley_Correlation_Master item : correlationsMaster) {
			if (item.isEmpty()) return item;
		}
		return null;
	}

	@JsonIgnore
	public RTZ32_Configuration_Program_Trolley_Correlation_Slave getCorrelationSlaveEmpty() {
		for (RTZ32_Configuration_Program_Trolley_Correlation_Slave item : correlationsSlave) {
			if (item.isEmpty()) return item;
		}
		return null;
	}

	@JsonIgnore
	public RTZ32_Configuration_Program_Trolley_Saturation getSaturationEmpty() {
		for (RTZ32_Configuration_Program_Trolley_Saturation item : saturations) {
			if (item.isEmpty()) return item;
		}
		return null;
	}

	// *********************************************************************************************
	// BORRADO.
	// *********************************************************************************************

	/**
	 * Borra el elemento indicado si es uno de los de tranvía de este programa.
	 */
	@JsonIgnore
	public void clear(Object selected) {
		for (RTZ32_Configuration_Program_Trolley_Retractable item : retractables) {
			if (item == selected) item.clear();
		}
		for (RTZ32_Configuration_Program_Trolley_Cancellation item : cancellations) {
			if (item == selected) item.clear();
		}
		for (RTZ32_Configuration_Program_Trolley_Correlation_Master item : correlationsMaster) {
			if (item == selected) item.clear();
		}
		for (RTZ32_Configuration_Program_Trolley_Correlation_Slave item : correlationsSlave) {
			if (item == selected) item.clear();
		}
		for (RTZ32_Configuration_Program_Trolley_Saturation item : saturations) {
			if (item == selected) item.clear();
		}
	}

	@JsonIgnore
	public void clearRetractables() {
		for (RTZ32_Configuration_Program_Trolley_Retractable item : retractables) item.clear();
	}

	@JsonIgnore
	public void clearCancellations() {
		for (RTZ32_Configuration_Program_Trolley_Cancellation item : cancellations) item.clear();
	}

	@JsonIgnore
	public void clearCorrelationsMaster() {
		for (RTZ32_Configuration_Program_Trolley_Correlation_Master item : correlationsMaster) item.clear();
	}

	@JsonIgnore
	public void clearCorrelationsSlave() {
		for (RTZ32_Configuration_Program_Trolley_Correlation_Slave item : correlationsSlave) item.clear();
	}

	@JsonIgnore
	public void clearSaturations() {
		for (RTZ32_Configuration_Program_Trolley_Saturation item : saturations) item.clear();
	}

	/**
	 * Desplaza los tiempos posteriores a time1 para que pasen a contar desde time2.
	 */
	@JsonIgnore
	void shift(int time1, int time2) {
		int delta = time2 - time1;
		for (RTZ32_Configuration_Program_Trolley_Retractable item : retractables) {
			if (item.isEmpty()) continue;
			if (item.startTime >= time1) item.startTime += delta;
			if (item.endTime >= time1) item.endTime += delta;
		}
		for (RTZ32_Configuration_Program_Trolley_Cancellation item : cancellations) {
			if (!item.isEmpty() && item.time >= time1) item.time += delta;
		}
		for (RTZ32_Configuration_Program_Trolley_Correlation_Master item : correlationsMaster) {
			if (!item.isEmpty() && item.time >= time1) item.time += delta;
		}
		for (RTZ32_Configuration_Program_Trolley_Correlation_Slave item : correlationsSlave) {
			if (!item.isEmpty() && item.time >= time1) item.time += delta;
		}
		for (RTZ32_Configuration_Program_Trolley_Saturation item : saturations) {
			if (item.isEmpty()) continue;
			if (item.startTime >= time1) item.startTime += delta;
			if (item.endTime >= time1) item.endTime += delta;
		}
	}
}
