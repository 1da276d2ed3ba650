package art.library.utils;

import art.library.utils.windows.SystemProcess;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class ArticProcesses {

	/**
	 * Processes of this computer whose executable file name is the given one (case ignored).
	 */
	public static List<SystemProcess> getProcesses(String exeFile) {
		List<SystemProcess> lprocess = new ArrayList<>();
		ProcessHandle.allProcesses().forEach(handle -> {
			ProcessHandle.Info info = handle.info();
			if (info.command().isPresent()) {
				String name = Paths.get(info.command().get()).getFileName().toString();
				if (name.equalsIgnoreCase(exeFile)) {
					SystemProcess process = new SystemProcess();
					process.pid = (int) handle.pid();
					process.szExeFile = name;
					process.lpCreationTime = info.startInstant().map(instant -> instant.toEpochMilli()).orElse(0L);
					process.cpuTime = info.totalCpuDuration().map(duration -> duration.toMillis()).orElse(0L);
					lprocess.add(process);
				}
			}
		});
		return lprocess;
	}

	/**
	 * Ends the process with the given identifier.
	 */
	public static boolean kill(int pid) {
		return ProcessHandle.of(pid).map(ProcessHandle::destroyForcibly).orElse(false);
	}
}
