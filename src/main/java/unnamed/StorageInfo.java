/*
 * Holds DeviceStorageManager's storage search result: folder path, status and external flag.
 */
package unnamed;

public class StorageInfo {
  public StorageInfo(DeviceStorageManager owner){
    this.owner = owner;
  }
  final DeviceStorageManager owner;
  public String path;
  public StorageStatus status;
  public Boolean external;
}
