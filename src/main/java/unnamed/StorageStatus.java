package unnamed;

/**
 * Result of searching and preparing storage for saving.
 */

public enum StorageStatus {
  /**
   * Storage is usable.
   */
  OK,

  WRITE_ON_INTERNAL,

  /**
   * No write access to external storage or internal storage
   */
  WRITE_ON_STORAGE_FAIL,

  /**
   * Storage space is exhausted.
   */
  FULL_SD ,


}
