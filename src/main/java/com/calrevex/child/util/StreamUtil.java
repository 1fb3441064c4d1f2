package com.calrevex.child.util;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtil {

	/**
	 * Closes the stream if there is one; a failure to close is only logged.
	 */
	public static void close(Closeable stream) {
		if (stream != null) {
			try {
				// Only IOException is caught; runtime exceptions from close still propagate.
				stream.close();
			} catch (IOException e) {
				LogUtil.logException(e);
			}
		}
	}
}
