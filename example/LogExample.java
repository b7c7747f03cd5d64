import com.pelvonix.toolbox.log.PelvonixLog;

/**
 * Logs through PelvonixLog at a few levels and prints the log back. Run it from this folder, where
 * PelvonixLog.properties is read.
 */
public class LogExample {
	public static void main(String[] args) throws Exception {
		// Messages at or below the configured level, here 3, are kept, so the info call adds
		// nothing.
		PelvonixLog.criticalError(LogExample.class, "the disk is full");
		PelvonixLog.warning(LogExample.class, "the cache is cold");
		PelvonixLog.info(LogExample.class, "above level 3, so it is left out");
		System.out.println(PelvonixLog.getLogAsStringBuffer());
	}
}
