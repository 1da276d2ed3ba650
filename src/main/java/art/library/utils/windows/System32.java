/*
 * Wraps native Windows calls through JNA for three jobs: listing running processes with their
 * memory, time and handle figures; reading system-wide memory and uptime counters; and finding,
 * moving, styling and reparenting top-level windows. The listing methods take a Toolhelp process
 * snapshot, open each process it yields with query and read rights, gather figures from Psapi and
 * kernel32, close the handle and copy the results into SystemProcess objects. The window helpers
 * look windows up by class and/or title with FindWindow, then act on the handle. The native
 * library proxies are loaded once, when each interface is first used, and all methods are static.
 */
package art.library.utils.windows;

import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.platform.win32.BaseTSD;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.Tlhelp32;
import com.sun.jna.platform.win32.WinBase;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.platform.win32.WinDef.DWORD;
import com.sun.jna.platform.win32.WinDef.HWND;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.ptr.PointerByReference;
import com.sun.jna.win32.StdCallLibrary;
import com.sun.jna.win32.W32APIOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class System32 {
    // -----------------------------------------------------------------------
    // Atributos compartidos
    // -----------------------------------------------------------------------
    public static int WS_SYSMENU = 0x80000;
    /**
     * Window style bits that can be combined with the value read by getWindowLong and written back
     * through setWindowLong.
     */
    public static int WS_BORDER = 0x800000;
    /**
     * Relation codes passed as uCmd to getWindow; for example GW_CHILD (5) returns the first child
     * of the given window and GW_HWNDNEXT (2) the next sibling.
     */
    public static int GW_HWNDFIRST = 0;
    public static int GW_HWNDLAST = 1;
    public static int GW_HWNDNEXT = 2;
    public static int GW_HWNDPREV = 3;
    public static int GW_CHILD = 5;
    public static int GW_ENABLEDPOPUP = 6;
    /**
     * Show commands for showWindow: 3 maximizes, 6 minimizes, 9 restores and SSW_HIDE (0) hides.
     */
    public static int SW_MAXIMIZE = 3;
    public static int SSW_HIDE = 0;
    public static int SW_MINIMIZE = 6;
    public static int SW_RESTORE = 9;
    /**
     * Process access rights; PROCESS_QUERY_INFORMATION (1024 = 0x400) combined with
     * PROCESS_VM_READ (16 = 0x10) gives the 0x0410 mask used by the listing methods.
     */
    public static final int PROCESS_QUERY_INFORMATION = 1024;
    public static final int PROCESS_VM_READ = 16;
    public static final int PROCESS_VM_WRITE = 32;
    public static final int PROCESS_VM_OPERATION = 8;

    // -----------------------------------------------------------------------
    // Interfaces conectadas a System32
    // -----------------------------------------------------------------------
    public interface User32 extends StdCallLibrary {
        /**
         * DEFAULT_OPTIONS maps each method to the wide-character (W) export and converts Java
         * strings and char buffers to UTF-16, which is why GetWindowText fills a char[] rather
         * than a byte[].
         */
        User32 INSTANCE = (User32) Native.loadLibrary("user32", //
                User32.class, //
                W32APIOptions.DEFAULT_OPTIONS);

        /**
         * A null class or title acts as a wildcard, so the lookups below that pass null as the
         * class match on the window title alone; the result is null when no window matches.
         */
        WinDef.HWND FindWindow(String lpClassName, String lpWindowName);

        boolean SetWindowPos(WinDef.HWND hWnd, WinDef.HWND hWndInsertAfter, int x, int y, int cx, int cy, int uFlags);

        WinDef.HWND GetWindow(WinDef.HWND hWnd, WinDef.DWORD uCmd);

        /**
         * Returns the number of characters copied, not counting the terminating null, and 0 when
         * the window has no title or the call fails.
         */
        int GetWindowText(WinDef.HWND hWnd, char[] lpString, int nMaxCount);

        boolean CloseWindow(WinDef.HWND hWnd);

        WinDef.HWND SetParent(WinDef.HWND hWndChild, WinDef.HWND hWndNewParent);

        WinDef.HWND SetParent(WinDef.HWND hWndChild);

        Pointer SetWindowLong(WinDef.HWND hWnd, int nIndex, int dwNewLong);

        int GetWindowLong(WinDef.HWND hWnd, int nIndex);

        int GetWindowThreadProcessId(WinDef.HWND hWnd, PointerByReference lpdwProcessId);

        boolean ShowWindow(WinDef.HWND hWnd, int nCmdShow);

    }

    public interface Psapi extends StdCallLibrary {
        /**
         * Loaded without W32APIOptions, so no name mapping applies and the declarations must use
         * the exact exported names, hence the explicit W and A suffixes.
         */
        Psapi INSTANCE = (Psapi) Native.loadLibrary("Psapi", Psapi.class);

        boolean EnumProcesses(int[] pProcessIds, int cb, int[] pBytesReturned);

        WinDef.DWORD GetModuleBaseNameW(WinNT.HANDLE hProcess, Pointer hModule, byte[] lpBaseName, int nSize);

        int GetProcessImageFileNameA(WinNT.HANDLE hProcess, byte[] lpImageFileName, int nSize);

        /**
         * Fills the structure given; cb must hold the structure's byte size, which the callers
         * pass as size().
         */
        boolean GetProcessMemoryInfo(WinNT.HANDLE Process, PPROCESS_MEMORY_COUNTERS ppsmemCounters, int cb);
    }

    /**
     * Mirrors the native memory counters record. The SIZE_T fields are pointer-sized, so size()
     * differs between 32-bit and 64-bit processes.
     */
    public static class PPROCESS_MEMORY_COUNTERS extends Structure {
        public int cb;
        public int PageFaultCount;
        public BaseTSD.SIZE_T PeakWorkingSetSize;
        public BaseTSD.SIZE_T WorkingSetSize;
        public BaseTSD.SIZE_T QuotaPeakPagedPoolUsage;
        public BaseTSD.SIZE_T QuotaPagedPoolUsage;
        public BaseTSD.SIZE_T QuotaPeakNonPagedPoolUsage;
        public BaseTSD.SIZE_T QuotaNonPagedPoolUsage;
        public BaseTSD.SIZE_T PagefileUsage;
        public BaseTSD.SIZE_T PeakPagefileUsage;

        /**
         * JNA lays out the native memory in this order, so it must match the declared fields and
         * the native record; a misordered or missing name would shift every later counter.
         */
        @Override
        @SuppressWarnings({ "unchecked", "rawtypes" })
        protected ArrayList getFieldOrder() {
            ArrayList arrayList = new ArrayList();
            arrayList.add("cb");
            arrayList.add("PageFaultCount");
            arrayList.add("PeakWorkingSetSize");
            arrayList.add("WorkingSetSize");
            arrayList.add("QuotaPeakPagedPoolUsage");
            arrayList.add("QuotaPagedPoolUsage");
            arrayList.add("QuotaPeakNonPagedPoolUsage");
            arrayList.add("QuotaNonPagedPoolUsage");
            arrayList.add("PagefileUsage");
            arrayList.add("PeakPagefileUsage");
            return arrayList;
        }
    }

    /**
     * Declares the kernel32 entry points this class calls through its own proxy, alongside the
     * library's Kernel32 instance used for the snapshot, OpenProcess and CloseHandle calls.
     */
    public interface MyKernel32 extends StdCallLibrary {
        MyKernel32 INSTANCE = (MyKernel32) Native.loadLibrary("kernel32", //
                MyKernel32.class, //
                W32APIOptions.DEFAULT_OPTIONS);

        boolean GetProcessTimes(WinNT.HANDLE hProcess, WinBase.FILETIME lpCreationTime, WinBase.FILETIME lpExitTime, WinBase.FILETIME lpKernelTime, WinBase.FILETIME lpUserTime);

        boolean FileTimeToSystemTime(WinBase.FILETIME lpFileTime, WinBase.SYSTEMTIME lpSystemTime);

        boolean GetProcessHandleCount(WinNT.HANDLE hProcess, int[] pdwHandleCount);

        /**
         * Milliseconds since system start as a 64-bit value.
         */
        long GetTickCount64();
    }

    // -----------------------------------------------------------------------
    // Internos.
    // -----------------------------------------------------------------------
    private static DecimalFormat F00 = new DecimalFormat("00");
    /**
     * Zero-padding formatters that build date text from SYSTEMTIME fields: F00 turns 5 into "05",
     * F000 turns 7 into "007" and F0000 pads years to four digits. They are static and shared by
     * all three listing methods.
     */
    private static DecimalFormat F000 = new DecimalFormat("000");
    private static DecimalFormat F0000 = new DecimalFormat("0000");

    // -----------------------------------------------------------------------
    // Excepciones
    // -----------------------------------------------------------------------
    public static class WindowNotFoundException extends Exception {
        /**
         * Both names go into the message, so a null argument appears as the text "null".
         */
        public WindowNotFoundException(String className, String windowName) {
            super(String.format("Window null for className: %s; windowName: %s", className, windowName));
        }
    }

    // -----------------------------------------------------------------------
    // Metodos.
    // -----------------------------------------------------------------------

    public static Vector listProcesses() {
        // One entry record is reused for the whole walk; Process32Next overwrites it on every
        // call.
        com.sun.jna.platform.win32.Tlhelp32.PROCESSENTRY32.ByReference e32 = //
                new com.sun.jna.platform.win32.Tlhelp32.PROCESSENTRY32.ByReference();
        // Snapshot of the process list taken once; processes started after this point are not
        // seen, and the finally block closes the handle on every path out of the loop.
        WinNT.HANDLE snapshot = //
                Kernel32.INSTANCE.CreateToolhelp32Snapshot(Tlhelp32.TH32CS_SNAPPROCESS, new WinDef.DWORD(0));
        Vector resultado = new Vector();

        try {
            // The loop ends when Process32Next returns false, which happens when the snapshot has
            // no further entries.
            while (Kernel32.INSTANCE.Process32Next(snapshot, e32)) {
                try {
                    SystemProcess process = new SystemProcess();

                    // These four values come from the snapshot entry itself and need no process
                    // handle; szExeFile is a null-terminated char array that Native.toString cuts
                    // at the terminator.
                    process.cntThreads = e32.cntThreads.intValue();
                    process.pid = e32.th32ProcessID.intValue();
                    process.szExeFile = Native.toString(e32.szExeFile);
                    process.pcPriClassBase = e32.pcPriClassBase.longValue();

                    PPROCESS_MEMORY_COUNTERS ppsmemCounters = new PPROCESS_MEMORY_COUNTERS();
                    WinBase.SYSTEM_INFO sSysInfo = new WinBase.SYSTEM_INFO();
                    WinBase.FILETIME lpCreationTime = new WinBase.FILETIME();
                    WinBase.FILETIME lpExitTime = new WinBase.FILETIME();
                    WinBase.FILETIME lpKernelTime = new WinBase.FILETIME();
                    WinBase.FILETIME lpUserTime = new WinBase.FILETIME();
                    // Single-element array acting as an out parameter, so GetProcessHandleCount
                    // can write the count back; it starts at 0 and stays 0 if the call does not
                    // write it.
                    int[] handles = new int[1];
                    handles[0] = 0;

                    // PROCESS_QUERY_INFORMATION | PROCESS_VM_READ
                    WinNT.HANDLE handle = Kernel32.INSTANCE.OpenProcess( //
                            0x0410, false, e32.th32ProcessID.intValue());

                    // The return values of these calls are ignored; if OpenProcess was refused,
                    // the structures keep their initial zeroed contents and the figures below come
                    // out as 0.
                    Psapi.INSTANCE.GetProcessMemoryInfo(handle, ppsmemCounters, //
                            ppsmemCounters.size());
                    Kernel32.INSTANCE.GetSystemInfo(sSysInfo);
                    MyKernel32.INSTANCE.GetProcessTimes(handle, lpCreationTime, //
                            lpExitTime, lpKernelTime, lpUserTime);
                    MyKernel32.INSTANCE.GetProcessHandleCount(handle, handles);

                    // The process handle is closed as soon as the native figures are read, before
                    // any conversion that might throw; an exception thrown by the native calls
                    // above skips this close.
                    Kernel32.INSTANCE.CloseHandle(handle);

                    process.workingSetSize = ppsmemCounters.WorkingSetSize.longValue();
                    process.peakWorkingSetSize = ppsmemCounters.PeakWorkingSetSize.longValue();
                    process.workingSetSize = ppsmemCounters.WorkingSetSize.longValue();

                    WinBase.SYSTEMTIME systemTime = new WinBase.SYSTEMTIME();
                    // FileTimeToSystemTime splits the 64-bit FILETIME into calendar fields in UTC;
                    // the text is then rebuilt as day/month/year hour:minute:second.millis and
                    // parsed by the process's formato1 into epoch milliseconds.
                    MyKernel32.INSTANCE.FileTimeToSystemTime(lpCreationTime, systemTime);
                    // If formato1 cannot parse the text, the ParseException is caught by the inner
                    // catch and this process is left out of the result.
                    process.lpCreationTime = //
                            process.formato1.parse(F00.format(systemTime.wDay) + "/" + //
                                    F00.format(systemTime.wMonth) + "/" + //
                                    F0000.format(systemTime.wYear) + " " + //
                                    F00.format(systemTime.wHour) + ":" + //
                                    F00.format(systemTime.wMinute) + ":" + //
                                    F00.format(systemTime.wSecond) + "." + //
                                    F000.format(systemTime.wMilliseconds)).getTime();

                    // The same SYSTEMTIME object is reused; its fields are fully overwritten by
                    // the exit time before being read.
                    MyKernel32.INSTANCE.FileTimeToSystemTime(lpExitTime, systemTime);
                    process.lpExitTime = //
                            process.formato1.parse(F00.format(systemTime.wDay) + "/" + //
                                    F00.format(systemTime.wMonth) + "/" + //
                                    F0000.format(systemTime.wYear) + " " + //
                                    F00.format(systemTime.wHour) + ":" + //
                                    F00.format(systemTime.wMinute) + ":" + //
                                    F00.format(systemTime.wSecond) + "." + //
                                    F000.format(systemTime.wMilliseconds)).getTime();

                    // A FILETIME is two 32-bit halves. The low half is masked with 0xFFFFFFFFL so
                    // a value such as 0x80000000, which is negative as a Java int, adds 2147483648
                    // instead of subtracting.
                    process.lpKernelTime = (((long) lpKernelTime.dwHighDateTime) << 32) + //
                            (lpKernelTime.dwLowDateTime & 0xFFFFFFFFL);
                    // FILETIME counts 100-nanosecond units, so dividing by 10000 yields
                    // milliseconds; for example 25,000,000 units become 2500 ms.
                    process.lpKernelTime = process.lpKernelTime / 10000;

                    process.lpUserTime = (((long) lpUserTime.dwHighDateTime) << 32) + //
                            (lpUserTime.dwLowDateTime & 0xFFFFFFFFL);
                    process.lpUserTime = process.lpUserTime / 10000;

                    process.handleCount = handles[0];
                    // Total CPU time in milliseconds is the sum of kernel and user time, for
                    // example 2500 + 1200 = 3700.
                    process.cpuTime = process.lpKernelTime + process.lpUserTime;

                    // Only processes whose conversion completed without an exception reach this
                    // add; the empty catch below drops the rest and keeps walking the snapshot.
                    resultado.add(process);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            // An exception from the snapshot walk itself ends the listing and returns whatever was
            // gathered so far, after the finally block closes the snapshot.
            return resultado;
        } finally {
            // Runs on every exit path, including the early return above.
            Kernel32.INSTANCE.CloseHandle(snapshot);
        }

        return resultado;
    }

    /**
     * Same walk and conversion as listProcesses, but the result is keyed by executable name.
     * Several processes sharing a name keep only the last one put, so the table can hold fewer
     * entries than there are processes.
     */
    public static Hashtable listProcessesHashtable() {
        com.sun.jna.platform.win32.Tlhelp32.PROCESSENTRY32.ByReference e32 = //
                new com.sun.jna.platform.win32.Tlhelp32.PROCESSENTRY32.ByReference();
        WinNT.HANDLE snapshot = //
                Kernel32.INSTANCE.CreateToolhelp32Snapshot(Tlhelp32.TH32CS_SNAPPROCESS, new WinDef.DWORD(0));
        Hashtable resultado = new Hashtable();

        try {
            while (Kernel32.INSTANCE.Process32Next(snapshot, e32)) {
                try {
                    SystemProcess process = new SystemProcess();

                    process.cntThreads = e32.cntThreads.intValue();
                    process.pid = e32.th32ProcessID.intValue();
                    process.szExeFile = Native.toString(e32.szExeFile);
                    process.pcPriClassBase = e32.pcPriClassBase.longValue();

                    PPROCESS_MEMORY_COUNTERS ppsmemCounters = new PPROCESS_MEMORY_COUNTERS();
                    WinBase.SYSTEM_INFO sSysInfo = new WinBase.SYSTEM_INFO();
                    WinBase.FILETIME lpCreationTime = new WinBase.FILETIME();
                    WinBase.FILETIME lpExitTime = new WinBase.FILETIME();
                    WinBase.FILETIME lpKernelTime = new WinBase.FILETIME();
                    WinBase.FILETIME lpUserTime = new WinBase.FILETIME();
                    int[] handles = new int[1];
                    handles[0] = 0;

                    // PROCESS_QUERY_INFORMATION | PROCESS_VM_READ
                    WinNT.HANDLE handle = Kernel32.INSTANCE.OpenProcess( //
                            0x0410, false, e32.th32ProcessID.intValue());

                    Psapi.INSTANCE.GetProcessMemoryInfo(handle, ppsmemCounters, //
                            ppsmemCounters.size());
                    Kernel32.INSTANCE.GetSystemInfo(sSysInfo);
                    MyKernel32.INSTANCE.GetProcessTimes(handle, lpCreationTime, //
                            lpExitTime, lpKernelTime, lpUserTime);
                    MyKernel32.INSTANCE.GetProcessHandleCount(handle, handles);

                    Kernel32.INSTANCE.CloseHandle(handle);

                    process.workingSetSize = ppsmemCounters.WorkingSetSize.longValue();
                    process.peakWorkingSetSize = ppsmemCounters.PeakWorkingSetSize.longValue();
                    process.workingSetSize = ppsmemCounters.WorkingSetSize.longValue();

                    WinBase.SYSTEMTIME systemTime = new WinBase.SYSTEMTIME();
                    MyKernel32.INSTANCE.FileTimeToSystemTime(lpCreationTime, systemTime);
                    process.lpCreationTime = //
                            process.formato1.parse(F00.format(systemTime.wDay) + "/" + //
                                    F00.format(systemTime.wMonth) + "/" + //
                                    F0000.format(systemTime.wYear) + " " + //
                                    F00.format(systemTime.wHour) + ":" + //
                                    F00.format(systemTime.wMinute) + ":" + //
                                    F00.format(systemTime.wSecond) + "." + //
                                    F000.format(systemTime.wMilliseconds)).getTime();

                    MyKernel32.INSTANCE.FileTimeToSystemTime(lpExitTime, systemTime);
                    process.lpExitTime = //
                            process.formato1.parse(F00.format(systemTime.wDay) + "/" + //
                                    F00.format(systemTime.wMonth) + "/" + //
                                    F0000.format(systemTime.wYear) + " " + //
                                    F00.format(systemTime.wHour) + ":" + //
                                    F00.format(systemTime.wMinute) + ":" + //
                                    F00.format(systemTime.wSecond) + "." + //
                                    F000.format(systemTime.wMilliseconds)).getTime();

                    process.lpKernelTime = (((long) lpKernelTime.dwHighDateTime) << 32) + //
                            (lpKernelTime.dwLowDateTime & 0xFFFFFFFFL);
                    process.lpKernelTime = process.lpKernelTime / 10000;

                    process.lpUserTime = (((long) lpUserTime.dwHighDateTime) << 32) + //
                            (lpUserTime.dwLowDateTime & 0xFFFFFFFFL);
                    process.lpUserTime = process.lpUserTime / 10000;

                    process.handleCount = handles[0];
                    process.cpuTime = process.lpKernelTime + process.lpUserTime;

                    // Hashtable.put replaces any earlier process with the same executable name.
                    resultado.put(process.szExeFile, process);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            return resultado;
        } finally {
            Kernel32.INSTANCE.CloseHandle(snapshot);
        }

        return resultado;
    }

    /**
     * Same walk, but only processes whose executable name is a key of procesos are measured; the
     * values in procesos are not read. If procesos is null, the lookup throws inside the inner
     * try, every process is skipped and an empty table is returned.
     */
    public static Hashtable listProcessesHashtable(Hashtable procesos) {
        com.sun.jna.platform.win32.Tlhelp32.PROCESSENTRY32.ByReference e32 = //
                new com.sun.jna.platform.win32.Tlhelp32.PROCESSENTRY32.ByReference();
        WinNT.HANDLE snapshot = //
                Kernel32.INSTANCE.CreateToolhelp32Snapshot(Tlhelp32.TH32CS_SNAPPROCESS, new WinDef.DWORD(0));
        Hashtable resultado = new Hashtable();

        try {
            while (Kernel32.INSTANCE.Process32Next(snapshot, e32)) {
                try {
                    SystemProcess process = new SystemProcess();

                    process.szExeFile = Native.toString(e32.szExeFile);
                    // The name is read first and checked before any process is opened, so
                    // processes that are not wanted cost no OpenProcess call.
                    if (procesos.get(process.szExeFile) != null) {
                        process.cntThreads = e32.cntThreads.intValue();
                        process.pid = e32.th32ProcessID.intValue();
                        process.pcPriClassBase = e32.pcPriClassBase.longValue();

                        PPROCESS_MEMORY_COUNTERS ppsmemCounters = new PPROCESS_MEMORY_COUNTERS();
                        WinBase.SYSTEM_INFO sSysInfo = new WinBase.SYSTEM_INFO();
                        WinBase.FILETIME lpCreationTime = new WinBase.FILETIME();
                        WinBase.FILETIME lpExitTime = new WinBase.FILETIME();
                        WinBase.FILETIME lpKernelTime = new WinBase.FILETIME();
                        WinBase.FILETIME lpUserTime = new WinBase.FILETIME();
                        int[] handles = new int[1];
                        handles[0] = 0;

                        // PROCESS_QUERY_INFORMATION | PROCESS_VM_READ
                        WinNT.HANDLE handle = Kernel32.INSTANCE.OpenProcess( //
                                0x0410, false, e32.th32ProcessID.intValue());

                        Psapi.INSTANCE.GetProcessMemoryInfo(handle, ppsmemCounters, //
                                ppsmemCounters.size());
                        Kernel32.INSTANCE.GetSystemInfo(sSysInfo);
                        MyKernel32.INSTANCE.GetProcessTimes(handle, lpCreationTime, //
                                lpExitTime, lpKernelTime, lpUserTime);
                        MyKernel32.INSTANCE.GetProcessHandleCount(handle, handles);

                        Kernel32.INSTANCE.CloseHandle(handle);

                        process.workingSetSize = ppsmemCounters.WorkingSetSize.longValue();
                        process.peakWorkingSetSize = ppsmemCounters.PeakWorkingSetSize.longValue();
                        process.workingSetSize = ppsmemCounters.WorkingSetSize.longValue();

                        WinBase.SYSTEMTIME systemTime = new WinBase.SYSTEMTIME();
                        MyKernel32.INSTANCE.FileTimeToSystemTime(lpCreationTime, systemTime);
                        process.lpCreationTime = //
                                process.formato1.parse(F00.format(systemTime.wDay) + "/" + //
                                        F00.format(systemTime.wMonth) + "/" + //
                                        F0000.format(systemTime.wYear) + " " + //
                                        F00.format(systemTime.wHour) + ":" + //
                                        F00.format(systemTime.wMinute) + ":" + //
                                        F00.format(systemTime.wSecond) + "." + //
                                        F000.format(systemTime.wMilliseconds)).getTime();

                        MyKernel32.INSTANCE.FileTimeToSystemTime(lpExitTime, systemTime);
                        process.lpExitTime = //
                                process.formato1.parse(F00.format(systemTime.wDay) + "/" + //
                                        F00.format(systemTime.wMonth) + "/" + //
                                        F0000.format(systemTime.wYear) + " " + //
                                        F00.format(systemTime.wHour) + ":" + //
                                        F00.format(systemTime.wMinute) + ":" + //
                                        F00.format(systemTime.wSecond) + "." + //
                                        F000.format(systemTime.wMilliseconds)).getTime();

                        process.lpKernelTime = (((long) lpKernelTime.dwHighDateTime) << 32) + //
                                (lpKernelTime.dwLowDateTime & 0xFFFFFFFFL);
                        process.lpKernelTime = process.lpKernelTime / 10000;

                        process.lpUserTime = (((long) lpUserTime.dwHighDateTime) << 32) + //
                                (lpUserTime.dwLowDateTime & 0xFFFFFFFFL);
                        process.lpUserTime = process.lpUserTime / 10000;

                        process.handleCount = handles[0];
                        process.cpuTime = process.lpKernelTime + process.lpUserTime;

                        resultado.put(process.szExeFile, process);
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            return resultado;
        } finally {
            Kernel32.INSTANCE.CloseHandle(snapshot);
        }

        return resultado;
    }

    /**
     * Copies the system-wide memory status into a MemoryStatusEx, turning every native field into
     * a long; the byte counts are totals for the whole machine, not for this process.
     */
    public static art.library.utils.windows.MemoryStatusEx getMemoryInfo() {
        WinBase.MEMORYSTATUSEX buffer = new WinBase.MEMORYSTATUSEX();
        // The boolean result is ignored; the fields are read from the buffer whether or not the
        // call filled it.
        Kernel32.INSTANCE.GlobalMemoryStatusEx(buffer);

        art.library.utils.windows.MemoryStatusEx memoria = new art.library.utils.windows.MemoryStatusEx();

        memoria.dwLength = buffer.dwLength.longValue();
        memoria.dwMemoryLoad = buffer.dwMemoryLoad.longValue();
        memoria.ullTotalPhys = buffer.ullTotalPhys.longValue();
        memoria.ullAvailPhys = buffer.ullAvailPhys.longValue();
        memoria.ullTotalPageFile = buffer.ullTotalPageFile.longValue();
        memoria.ullAvailPageFile = buffer.ullAvailPageFile.longValue();
        memoria.ullTotalVirtual = buffer.ullTotalVirtual.longValue();
        memoria.ullAvailVirtual = buffer.ullAvailVirtual.longValue();
        memoria.ullAvailExtendedVirtual = buffer.ullAvailExtendedVirtual.longValue();

        return memoria;
    }

    /**
     * Same value as getTickCount64: milliseconds since system start, read from the 64-bit counter.
     */
    public static long getTickCount() {
        long time = MyKernel32.INSTANCE.GetTickCount64();
        return time;
    }

    /**
     * Reads the 32-bit tick counter, which rolls over after 2^32 milliseconds (about 49.7 days),
     * unlike the 64-bit counter read by getTickCount and getTickCount64.
     */
    public static long getTickCount32() {
        long time = //
                Kernel32.INSTANCE.GetTickCount();
        return time;
    }

    /**
     * 64-bit milliseconds since system start, which does not roll over in practice.
     */
    public static long getTickCount64() {
        long time = MyKernel32.INSTANCE.GetTickCount64();

        return time;
    }

    // ------------------------------------------------------------------------
    // Metodos propios
    // ------------------------------------------------------------------------

    public static HWND getWindow(HWND hwnd, long uCmd) //
            throws WindowNotFoundException {
        // uCmd takes one of the GW_ constants; when no window stands in the requested relation the
        // native call yields null, which is returned as-is rather than turned into a
        // WindowNotFoundException.
        HWND nhwnd = User32.INSTANCE.GetWindow(hwnd, new DWORD(uCmd));
        return nhwnd;
    }

    public static String getWindowText(HWND hwnd) //
            throws WindowNotFoundException {
        // Fixed 1024-character buffer; GetWindowText reserves one place for the terminator, so
        // longer titles are cut to 1023 characters.
        char[] texto = new char[1024];
        int longitud = User32.INSTANCE.GetWindowText(hwnd, texto, 1024);

        // Only the first longitud characters are copied, because the rest of the buffer holds
        // leftover zeros; a zero length, meaning no title or a failed call, yields the empty
        // string.
        if (longitud > 0) {
            String resultado = "";
            for (int i = 0; i < longitud; i++) {
                resultado = resultado + texto[i];
            }

            return resultado;
        } else {
            return "";
        }
    }

    /**
     * nCmdShow takes one of the SW_ values above. The native result reports whether the window was
     * visible before the call, not whether the call succeeded.
     */
    public static boolean showWindow(HWND hwnd, int nCmdShow) throws WindowNotFoundException {
        return User32.INSTANCE.ShowWindow(hwnd, nCmdShow);
    }

    public static boolean setWindowPos(String name, String nameInsertAfter, //
            int x, int y, int w, int h, int uFlags) //
            throws WindowNotFoundException {
        // Both windows are found by title alone with a null class, and both lookups run before
        // either result is checked.
        HWND hwnd = User32.INSTANCE.FindWindow(null, name);
        HWND hwndInsertAfter = User32.INSTANCE.FindWindow(null, nameInsertAfter);

        if (hwnd == null) {
            throw new WindowNotFoundException("", name);
        }
        // A null insert-after title is refused outright instead of being passed to FindWindow as a
        // wildcard, so the window can only be placed after a named window.
        if (nameInsertAfter == null || hwndInsertAfter == null) {
            throw new WindowNotFoundException("", nameInsertAfter);
        }

        return User32.INSTANCE.SetWindowPos(hwnd, hwndInsertAfter, x, y, w, h, uFlags);
    }

    /**
     * Lets callers test a handle from getWindow or findWindowHwnd for null without touching the
     * HWND type directly.
     */
    public static boolean isNull(HWND hwnd) {
        if (hwnd == null) {
            return true;
        } else {
            return false;
        }
    }

    public static HWND findWindowHwnd(String className, String windowName) //
            throws WindowNotFoundException {
        // Unlike getWindow, a missing window is turned into a WindowNotFoundException carrying
        // both search names.
        HWND hwnd = User32.INSTANCE.FindWindow(className, windowName);

        if (hwnd == null) {
            throw new WindowNotFoundException(className, windowName);
        }

        return hwnd;
    }

    /**
     * Same lookup as findWindowHwnd, but reduces the handle to its hashCode as an int; the HWND
     * itself is not returned, so callers that need to act on the window use findWindowHwnd.
     */
    public static int findWindow(String className, String windowName) //
            throws WindowNotFoundException {
        HWND hwnd = User32.INSTANCE.FindWindow(className, windowName);

        if (hwnd == null) {
            throw new WindowNotFoundException(className, windowName);
        }

        return hwnd.hashCode();
    }

    public static boolean setWindowPos(HWND hwnd, String nameInsertAfter, //
            int x, int y, int w, int h, int uFlags) //
            throws WindowNotFoundException {

        // The window to move is given as a handle and is not checked; only the insert-after window
        // is looked up by title and checked.
        HWND hwndInsertAfter = User32.INSTANCE.FindWindow(null, nameInsertAfter);

        if (nameInsertAfter == null || hwndInsertAfter == null) {
            throw new WindowNotFoundException("", nameInsertAfter);
        }

        return User32.INSTANCE.SetWindowPos(hwnd, hwndInsertAfter, x, y, w, h, uFlags);
    }

    /**
     * Writes a window attribute selected by nIndex and returns the previous value as a Pointer. To
     * change one style bit, read the value with getWindowLong first, combine it with WS_BORDER or
     * WS_SYSMENU, then write it back here.
     */
    public static Pointer setWindowLong(HWND hWnd, int nIndex, int dwNewLong) {
        return User32.INSTANCE.SetWindowLong(hWnd, nIndex, dwNewLong);
    }

    /**
     * Reads the window attribute selected by nIndex as a 32-bit int.
     */
    public static int getWindowLong(HWND hWnd, int nIndex) {
        return User32.INSTANCE.GetWindowLong(hWnd, nIndex);
    }

    public static boolean closeWindow(String className, String windowName) //
            throws WindowNotFoundException {

        // The window must match both class and title where both are given; a null in either acts
        // as a wildcard.
        HWND hwnd = User32.INSTANCE.FindWindow(className, windowName);

        if (hwnd == null) {
            throw new WindowNotFoundException(className, windowName);
        }

        // The Win32 CloseWindow call minimizes the window rather than destroying it.
        return User32.INSTANCE.CloseWindow(hwnd);
    }

    public static void setParent(String child, String parent) //
            throws WindowNotFoundException {
        // Neither lookup is checked, so an unknown title passes null on to SetParent. A null
        // parent makes the desktop the new parent.
        HWND hwndChild = User32.INSTANCE.FindWindow(null, child);
        HWND hwndParent = User32.INSTANCE.FindWindow(null, parent);

        // The two-argument SetParent overload is used here; the native call's return value, the
        // previous parent, is discarded.
        User32.INSTANCE.SetParent(hwndChild, hwndParent);
    }

    public static void setParent(String child) throws WindowNotFoundException {
        // Detaches the window named by title by giving it a null parent, which makes it a
        // top-level window of the desktop again.
        HWND hwndChild = User32.INSTANCE.FindWindow(null, child);

        User32.INSTANCE.SetParent(hwndChild, null);
    }

    public static void setParent(HWND hwndChild) //
            throws WindowNotFoundException {
        // Same detach as setParent(String) for a handle the caller already holds, with no title
        // lookup.
        User32.INSTANCE.SetParent(hwndChild, null);
    }
}
