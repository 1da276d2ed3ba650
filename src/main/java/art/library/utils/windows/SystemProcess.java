package art.library.utils.windows;

import java.text.SimpleDateFormat;

/**
 * A process of the operating system.
 */
public class SystemProcess {

	public SimpleDateFormat formato1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");

	public int pid = 0;
	public String szExeFile = null;
	public int cntThreads = 0;
	public long pcPriClassBase = 0;
	public long workingSetSize = 0;
	public long peakWorkingSetSize = 0;
	public long lpCreationTime = 0;
	public long lpExitTime = 0;
	public long lpKernelTime = 0;
	public long lpUserTime = 0;
	public long cpuTime = 0;
	public int handleCount = 0;
}
