package art.library.utils.windows;

/**
 * Memory status of the system (Windows MEMORYSTATUSEX).
 */
public class MemoryStatusEx {

	public long dwLength = 0;
	public long dwMemoryLoad = 0;
	public long ullTotalPhys = 0;
	public long ullAvailPhys = 0;
	public long ullTotalPageFile = 0;
	public long ullAvailPageFile = 0;
	public long ullTotalVirtual = 0;
	public long ullAvailVirtual = 0;
	public long ullAvailExtendedVirtual = 0;
}
