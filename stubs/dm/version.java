/*
 * 替身：DM 库中的版本类 dm.version（DM 的原库不在本仓库中），版本号取自本工具的 Version。
 */
package dm;

import com.dm.jimpexp.version.Version;

public class version {

  public static String getVersion() {
    return Version.getVersion();
  }
}
