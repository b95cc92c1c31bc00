/*
 * Holds one command run's exit status and its output and error lines; the three negative constants
 * mark a run with no outcome, an IOException or another exception.
 */
package com.qualador.aihuishoulibrary.devicemanager;

import java.util.List;

/**
 * 命令执行结果
 * 
 */
public class CommandResponse {
	public static final int STATUS_UNKNOWN = -65535;
	public static final int STATUS_IO_EXCEPTION = -65534;
	public static final int STATUS_EXCEPTION = -65533;

	public List<String> errorStringList;
	public List<String> resultStringList;
	public int status = STATUS_UNKNOWN;
}
