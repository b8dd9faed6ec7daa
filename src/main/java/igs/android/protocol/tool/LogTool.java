package igs.android.protocol.tool;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 调试日志输出处理类
 * 
 */
public class LogTool {
    /**
     * 用于本项目确定的特别重要的日志的打印
     */
    public static final boolean DebugImportant = true;
    /**
     * 格式化输出时间格式：年月日
     */
    private static SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * 格式化输出时间格式：年月日时分秒
     */
    private static SimpleDateFormat sdfTime_ALL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * 调用者信息各部分之间的分隔符
     */
    private static final String Separator = "#*#";
    /**
     * 日志文件的目录绝对路径
     */
    private static String LogPath_Absolute = null;
    /**
     * 日志文件的名称
     */
    private static String LogName = null;
    /**
     * 是否进入调试模式，即是否打印
     */
    private static boolean DebugModel = false;
    /**
     * 调试级别限制，用于控制调用时指定的级别与打印的级别
     */
    private static int DebugLimit = 0;
    /**
     * 是否输出日志到控制台
     */
    private static boolean DebugOut_Console = false;
    /**
     * 是否输出日志到文件
     */
    private static boolean DebugOut_File = false;
    /**
     * 输出日志到文件的输出流
     */
    private static PrintStream FileOut = null;

    /**
     * 初始化日志文件
     */
    private static void init() {
        // LogName is always rebuilt from today's date, but the stream is opened only when file
        // output is on. The path is joined to the name without a separator, so LogPath_Absolute
        // must end with one, e.g. "logs/" rather than "logs".
        try {
            // 创建日志文件名称
            LogName = sdfDate.format(new Date()) + ".txt";

            // 创建输出流对象
            if (DebugOut_File) {
                // 确认日志文件的目录
                File path = new File(LogPath_Absolute);
                if (!path.exists()) {
                    Log.w(LogTool.class.getName(), "日志目录不存在，创建目录结果：" + path.mkdirs());
                }
                // 确认日志文件
                File file = new File(LogPath_Absolute + LogName);
                if (!file.exists()) {
                    Log.w(LogTool.class.getName(), "日志文件不存在，创建新文件结果：" + file.createNewFile());
                }
                // Append mode keeps earlier entries of the same day when the file is reopened.
                FileOut = new PrintStream(new FileOutputStream(file, true));
            }
        } catch (FileNotFoundException e) {
            // On any failure FileOut stays null, and OutLog then sends file-bound entries to
            // logcat instead.
            Log.e(LogTool.class.getName(), "找不到文件！____" + LogPath_Absolute + LogName, new Exception("找不到文件！____" + LogPath_Absolute + LogName));
        } catch (IOException e) {
            Log.e(LogTool.class.getName(), "创建文件失败！____" + LogPath_Absolute + LogName, new Exception("创建文件失败！____" + LogPath_Absolute + LogName));
        } catch (Exception e) {
            Log.e(LogTool.class.getName(), "日志输出工具初始化发生未知异常！", new Exception("日志输出工具初始化发生未知异常！"));
        }
    }

    /**
     * 关闭流对象
     * 
     * @throws Throwable
     */
    @Override
    protected void finalize() throws Throwable {
        // FileOut is static, so collecting any LogTool instance closes the stream shared by all
        // callers.
        super.finalize();
        if (FileOut != null) {
            FileOut.close();
            FileOut = null;
        }
    }

    /**
     * 内部的日志输出工具，用于打印日志的输出<br/>
     * 该方法根据是否输出到文件和控制台，在两个位置输出数据，其中控制台使用w级别输出
     * 
     * @param data 需要打印的数据
     * @param E 打印的异常，如果打印的数据不包含异常则传入null即可
     */
    private synchronized static void OutLog(String data, Exception E) {
        try {
            // synchronized serializes writes and the swap of FileOut across threads. Every entry
            // starts with a "yyyy-MM-dd HH:mm:ss" stamp. The file is reopened whenever the entry
            // lacks LogName's date, which makes the first entry after midnight roll over to a new
            // file. A message whose text happens to contain that date also counts as a match.
            if (DebugModel) {
                // 输出日志到文件时进行判断，如果需要输出的日志日期不符合当前的日志文件对应的日期，
                // 则需要关闭当前输出流，将输出流换成新文件所对应的
                if ((LogName == null) || (!data.contains(LogName.substring(0, LogName.lastIndexOf("."))))) {
                    // 关闭日志输出流并将其置空
                    if (FileOut != null) {
                        FileOut.flush();
                        FileOut.close();
                        FileOut = null;
                    }
                    // Runs after the old stream is flushed and closed so that no entries are lost
                    // across the swap.
                    init();// 重新初始化日志输出工具内部参数
                }

                // 获取日志的调用栈，以便日志文件的读取者能够直接定位日志输出操作的位置
                String caller = getCaller();

                if (DebugOut_File) {
                    // 输出日志到文件
                    // 这里需要对空FileOut进行打印
                    if (FileOut != null) {
                        // The "\r" is added on top of println's own line separator.
                        FileOut.println(data + "====" + caller + "\r");
                        if (E != null) {
                            // 传入的异常不为空，则打印异常
                            E.printStackTrace(FileOut);
                            FileOut.println("\r");
                        }
                    } else {
                        // File output is enabled but no stream could be opened, so the entry goes
                        // to logcat as an error rather than being lost.
                        Log.e(LogTool.class.getName(), data + "====" + caller, new Exception("文件输出流FileOut为空！！！"));
                    }
                }

                if (DebugOut_Console) {
                    // 输出日志到控制台
                    String tag = "unknown";
                    if (caller != null) {
                        if (caller.contains(Separator)) {
                            // For a caller "a.b.C$1#*#run#*#42" this yields "a.b.C$1", and the '$'
                            // check below trims it to "a.b.C". An empty caller gives an empty tag,
                            // not "unknown".
                            tag = caller.substring(0, caller.indexOf(Separator));
                        } else {
                            tag = caller;
                        }
                        if (tag.contains("$")) {
                            tag = tag.substring(0, tag.indexOf("$"));
                        }
                    }
                    Log.w(tag, data + "====" + caller, E);
                }
            }
        } catch (Exception e) {
            // Logging never throws into the caller.
            Log.e(LogTool.class.getName(), "输出日志发生未知异常！", e);
        }
    }

    /**
     * 获取调用LogTool类打印方法的外部类<br/>
     * 主要是满足任意修改后Log日志将仍然可以展示打印方法的调用者，即使该调用者的类名改变。
     * 
     * @return 调用者的详细信息拼接成的字符串。格式为：调用者的类名+Separator+调用者调用LogTool时使用的方法名+Separator+调用LogTool的行号
     */
    private static String getCaller() {
        String fullClassName = getFullClassName();
        String caller = "";

        // Frames start at getCaller and pass through OutLog and the public print method. The first
        // non-LogTool frame after them is the caller. If none exists, "" is returned.
        StackTraceElement arr_traceElements[] = new Throwable().getStackTrace();
        boolean isFlag = false;
        // 遍历堆栈信息，得到堆栈的每一个跟踪元素。
        for (StackTraceElement traceElement : arr_traceElements) {
            String classname = traceElement.getClassName();// 获取类名

            // 根据堆栈的跟踪元素的类名获取跟踪的方法，以及行号
            if ((!isFlag) && (classname.equals(fullClassName))) {
                // 找到本类的跟踪元素。该跟踪元素就是本次调用的，下次将找到调用者
                isFlag = true;
            } else if ((isFlag) && (!classname.equals(fullClassName))) {
                caller = classname + Separator + traceElement.getMethodName() + Separator + traceElement.getLineNumber();
                break;
            }
        }
        return caller;
    }

    /**
     * 获取本类的完整类名(包括包名和本类本身类名)
     * 
     * @return 本类的完整类名(包括包名和本类本身类名)
     */
    private static String getFullClassName() {
        return new Object() {

            /**
             * 获取到匿名内部类的类名之后，将内部类部分删掉，得到包名加类名就OK了
             * 
             */
            private String getOuterClassName() {
                // The anonymous class is named like "igs.android.protocol.tool.LogTool$1", and
                // cutting at the last '$' gives "igs.android.protocol.tool.LogTool".
                String className = this.getClass().getName();
                if (className.lastIndexOf('$') != -1) {
                    className = className.substring(0, className.lastIndexOf('$'));
                }
                return className;
            }
        }.getOuterClassName();
    }

    /**
     * 内部的日志输出工具，用于打印日志的输出
     * 
     * @param data 需要输出的数据
     * @param E 打印的异常，如果打印的数据不包含异常则传入null即可
     */
    public synchronized static void printException(String data, Exception E) {
        // The timestamp must lead the entry, because OutLog's date rollover check looks for it.
        // The shared formatter is used under the same lock as OutLog, so that entries of several
        // threads get whole stamps and reach the file in their order.
        OutLog(sdfTime_ALL.format(new Date()) + "____Debug级别:Exception____" + Thread.currentThread() + "____" + data, E);
    }

    /**
     * 内部的日志输出工具，用于打印日志的输出
     * 
     * @param data 需要输出的数据
     */
    public synchronized static void printException(String data) {
        OutLog(sdfTime_ALL.format(new Date()) + "____Debug级别:Exception____" + Thread.currentThread() + "____" + data, null);
    }

    /**
     * 根据打印的指令是否打印
     * 
     * @param data 需要输出的数据
     * @param isPrint 是否打印，true则打印，false则忽略
     */
    public synchronized static void println(String data, boolean isPrint) {
        if (isPrint) {
            OutLog(sdfTime_ALL.format(new Date()) + "____Debug级别:" + isPrint + "____" + Thread.currentThread() + "____" + data, null);
        }
    }

    /**
     * 根据调试级别打印数据<br/>
     * 对调试级别进行判定，如果大于等于最低限制则打印
     * 
     * @param data 需要输出的数据
     * @param level 设置的调试级别
     */
    public synchronized static void println(String data, int level) {
        // A level equal to the limit prints. With a limit of 3, levels 3 and above print and 2 is
        // dropped. println(Object) uses level 0, so it is silenced once the limit is above 0.
        if (level >= DebugLimit) {
            OutLog(sdfTime_ALL.format(new Date()) + "____Debug级别:" + level + "____" + Thread.currentThread() + "____" + data, null);
        }
    }

    /**
     * 打印  Object<br/>
     * 如果对象不为空，直接转换成字符串打印。否则将打印“null”
     * 
     * @param obj 要打印的数据对象
     */
    public static void println(Object obj) {
        if (obj == null) {
            println("null", 0);
        } else {
            println(obj.toString(), 0);
        }
    }

    /**
     * 开启调试模式，日志只输出到控制台
     */
    public synchronized static void enableDebugModel() {

        DebugModel = true;
        DebugOut_Console = true;
        DebugOut_File = false;
        // A file opened in file mode is closed now rather than held until the next day's rollover.
        if (FileOut != null) {
            FileOut.close();
            FileOut = null;
        }
        // init still sets LogName in this mode, but no file is opened because DebugOut_File is
        // false.
        LogPath_Absolute = null;
    }

    /**
     * 开启调试模式，并且日志将输出到文件和控制台
     * 
     * @param logPath 日志文件的目录
     */
    public synchronized static void enableDebugModel(String logPath) {

        DebugModel = true;
        DebugOut_Console = true;
        DebugOut_File = true;
        // logPath is joined directly with the file name, so it needs a trailing separator.
        LogPath_Absolute = logPath;
        // The next entry opens the file under this path, even when an earlier mode already took
        // today's name.
        LogName = null;
    }

    /**
     * 关闭调试模式
     */
    public static void disableDebugModel() {

        // Only output is stopped. An open file stream and the other flags are left as they are,
        // and re-enabling resumes with them.
        DebugModel = false;
    }

    /**
     * 设置调试输出级别
     * 
     * @param level 调试输出级别，避免输出垃圾信息
     */
    public static void setDebugLimit(int level) {
        DebugLimit = level;
    }

    /**
     * 获取日志文件的绝对路径(包括日志文件名称)
     * 
     * @return 返回日志文件的绝对路径(即 父路径+日志文件名)
     */
    public static String getLogFullPath_Absolute() {
        // Until an entry has been written since file mode was enabled, LogName is null and the
        // result ends in "null".
        return LogPath_Absolute + LogName;
    }

    /**
     * 获取本次的日志文件名称
     * 
     * @return 日志文件名称
     */
    public static String getLogName() {
        return LogName;
    }
}
