package unnamed;

import android.os.Build;
import android.os.StatFs;

import com.torroren.android.sdk.AVApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Class used to manage the saving files in the device.
 */
@EBean(scope = EBean.Scope.Singleton)
public class DeviceStorageManager {
    @Bean
    CoreWrapper coreWrapper;

    /**
     * Compared against available bytes in prepareScanFolder and checkStorage. The value is
     * decimal: 500,000,000 bytes is about 477 MiB.
     */
    private static final long minFreeBytes = 500000000L; //500 MB
    public static final String scanDataFileName = "scan_data.info";

    /**
     * Gets available bytes, in a given folder
     *
     * @param path, path to a file
     * @return bytes
     */
    public long getAvailableBytes(String path) {
        StatFs stat = new StatFs(path);
        // Each factor is cast to long before multiplying so the product cannot overflow int. For
        // example, 4096-byte blocks times 1,000,000 blocks is 4,096,000,000, which is past the int
        // range.
        long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();

        return bytesAvailable;
    }

    /**
     * @param path, path to folder
     * @return total megabytes of storage of that path
     */
    public long getTotalMegabytes(String path) {
        StatFs stat = new StatFs(path);
        long bytesTotal = (long) stat.getBlockSize() * (long) stat.getBlockCount(); //all blocks
        // Dividing by 1,048,576 (2^20) gives whole mebibytes, rounded down. For example,
        // 3,221,225,472 bytes gives 3072. This counts all blocks, not only free ones.
        long megabytesTotal = bytesTotal / 1048576L;

        return megabytesTotal;
    }

    /**
     * Returns null when path is null, missing or unreadable. Otherwise it returns whatever
     * File.listFiles gives, which can be an empty array.
     */
    public File[] listReadableFiles(String path) {
        File[] listFiles = null;
        File file = null;

        if (path != null) {
            file = new File(path);
            if (!file.exists()) {
                SdkLog.error("DeviceStorageManager, Folder isn't available ");
            } else if (!file.canRead()) {
                SdkLog.error("DeviceStorageManager, Folder isn't readable");
            } else {
                listFiles = file.listFiles();
                if (0 == listFiles.length) {
                    SdkLog.debug("DeviceStorageManager, Folder is empty");
                }
            }
        }

        return listFiles;
    }

    /**
     * Searches for path to free scan folder (prepares it).
     */
    public StorageInfo prepareScanFolder(int scanId) {
        //get path to recording folder
        StorageInfo storage = this.findStorage();
        // Without a folder there is no space to query; the failure is reported as it is.
        if (storage.status == StorageStatus.WRITE_ON_STORAGE_FAIL) {
            return storage;
        }

        //gets available space, in advance
        long availableSpace = this.getAvailableBytes(storage.path);
        SdkLog.error("DeviceStorageManager, available bytes: " + Long.toString(availableSpace));

        // Below the threshold no folder is created and nothing is configured. The path stays the
        // base folder and the status becomes FULL_SD. Otherwise the status from findStorage is
        // kept unless folder creation fails.
        if (availableSpace < minFreeBytes) {
            storage.status = StorageStatus.FULL_SD;
        } else {

            //sets recording path for core
            storage.path = storage.path + Integer.toString(scanId);

            //creates folder
            File filePath = new File(storage.path);
            // The base path ends in "/CheckIfRealImages/", so scanId 42 yields
            // ".../CheckIfRealImages/42". An existing folder counts as success, so a repeated
            // scanId reuses its folder.
            if (!filePath.exists() && !filePath.mkdirs()) {
                storage.status = StorageStatus.WRITE_ON_STORAGE_FAIL;
            } else {
                //configures recording into the prepared folder
                String[] contactRecipients = new String[]{};
                // The byte count passed here was measured on the base folder before the scan
                // folder existed.
                this.coreWrapper.configureRecording(storage.path, availableSpace, contactRecipients);
            }
        }
        return storage;
    }

    /**
     * Searches for free storage space (to save pictures)
     */
    public StorageInfo findStorage() {
        StorageInfo recordingFolder = new StorageInfo(this);
        // Starts as OK. Only the second failed folder creation below changes it.
        recordingFolder.status = StorageStatus.OK;

        //finds correct recording folder
        String internalPathToFolder = null;
        String externalPathToFolder = null;
        int numberOfStorages = 1;
        // getExternalFilesDirs exists from API 19. Older releases read the storage paths from
        // environment variables instead.
        if (Build.VERSION.SDK_INT >= 19) {
            /* API 19 or higher */
            File[] externalMemories = AVApplication.getStoredContext().getExternalFilesDirs(null);
            // One entry per storage volume. Entry 0 is the primary one.
            numberOfStorages = externalMemories.length;

            // Zero volumes leave both paths null. With three or more, only the primary one is
            // used, as with one.
            switch (numberOfStorages) {
                case 0:
                    //no memory
                    break;
                case 1:
                    //only internal memory
                    internalPathToFolder = AVApplication.getStoredContext().getExternalFilesDirs(null)[0].getAbsolutePath();
                    break;
                case 2:
                    //both internal and external memory
                    internalPathToFolder = AVApplication.getStoredContext().getExternalFilesDirs(null)[0].getAbsolutePath();
                    try{
                        // Android returns a null entry for a volume that is not currently
                        // available. The resulting NullPointerException drops the count to 1 so
                        // the primary path is used.
                        externalPathToFolder = AVApplication.getStoredContext().getExternalFilesDirs(null)[1].getAbsolutePath();
                    }catch(NullPointerException e){
                        //The second memory is not available
                        numberOfStorages = 1;
                    }
                    break;
                default:
                    // not supported currently
                    internalPathToFolder = AVApplication.getStoredContext().getExternalFilesDirs(null)[0].getAbsolutePath();
                    numberOfStorages = 1;
                    break;
            }
        } else {
            /* API 18 or lower, assume only one storage will be found */
            internalPathToFolder = System.getenv("EXTERNAL_STORAGE");
            externalPathToFolder = System.getenv("SECONDARY_STORAGE");
            // The count is forced to 1, so on old releases the secondary path is only used as the
            // fallback when the primary folder cannot be created.
            numberOfStorages = 1;
        }


        SdkLog.debug("DeviceStorageManager, internalStorage:" + internalPathToFolder + " externalStorage:" + externalPathToFolder);
        // Appending "/." makes exists() test the folder itself. When the folder is absent, 0 is
        // logged instead of calling StatFs.
        SdkLog.debug("DeviceStorageManager, internal Free Storage:" + (new File(internalPathToFolder + "/.").exists() ? this.getTotalMegabytes(internalPathToFolder) : 0) + ",  external free Storage:" + (new File(externalPathToFolder + "/.").exists() ? this.getTotalMegabytes(externalPathToFolder) : 0));

        // With two volumes the secondary one is preferred. The trailing slash is what lets
        // prepareScanFolder append the scan id directly.
        if (2 <= numberOfStorages) {
            //set external as desired storage
            recordingFolder.path = externalPathToFolder + "/CheckIfRealImages/";
            recordingFolder.external = true;
        } else { //Internal storage
            //set internal as desired storage
            recordingFolder.path = internalPathToFolder + "/CheckIfRealImages/";
            recordingFolder.external = false;
        }

        //creates folder
        File filePath = new File(recordingFolder.path);
        // If the preferred folder cannot be made, the other path is tried once, and external is
        // updated to match the path actually used.
        if (!filePath.exists() && !filePath.mkdirs()) {
            SdkLog.error("DeviceStorageManager, Could not create folder " + recordingFolder.path);

            //try with opposite storage
            if (2 <= numberOfStorages) {
                //set internal as desired storage
                recordingFolder.path = internalPathToFolder + "/CheckIfRealImages/";
                recordingFolder.external = false;
            } else { //Internal storage
                //set external as desired storage
                recordingFolder.path = externalPathToFolder + "/CheckIfRealImages/";
                recordingFolder.external = true;
            }

            //retry to creates folder
            filePath = new File(recordingFolder.path);
            if (!filePath.exists() && !filePath.mkdirs()) {
                // On this second failure the path still holds the fallback that failed.
                recordingFolder.status = StorageStatus.WRITE_ON_STORAGE_FAIL;
            }

        }
        SdkLog.error("DeviceStorageManager, used storage: " + recordingFolder.path);
        return recordingFolder;
    }

    /**
     * Checks if storage is full
     *
     * @return storage info, with status FULL_SD if there are not enough free bytes
     */
    public StorageInfo checkStorage() {
        //get path to recording folder
        StorageInfo storage = this.findStorage();
        // Without a folder there is no space to query; the failure is reported as it is.
        if (storage.status == StorageStatus.WRITE_ON_STORAGE_FAIL) {
            return storage;
        }

        //checks remaining space
        long availableSpace = this.getAvailableBytes(storage.path);
        SdkLog.error("DeviceStorageManager, available bytes: " + Long.toString(availableSpace));

        // Uses the same threshold as prepareScanFolder. Low space replaces any status findStorage
        // returned with FULL_SD.
        if (availableSpace < minFreeBytes) {
            storage.status = StorageStatus.FULL_SD;
        }

        return storage;
    }

    /**
     * Cancels saving
     */
    public void cancelSaving() {
        SdkLog.debug("Canceling saving");
        this.coreWrapper.finalize();
    }

    /**
     * Reads data from a String file
     *
     * @param fname name of the file in the storage folder
     * @return String file contents
     */
    public String readScanData(String fname) {
        StringBuilder text = new StringBuilder();
        //get folder
        StorageInfo storage = this.findStorage();

        if (storage.status == StorageStatus.OK) {
            //create file object
            File file = new File(storage.path, fname);

            //read file
            try {
                FileInputStream fis = new FileInputStream(file);

                BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                String line = null;
                while ((line = br.readLine()) != null) {
                    // Lines are appended without separators, so a file holding "a\nb" reads back
                    // as "ab".
                    text.append(line);
                }
                br.close();
                fis.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Empty when storage is not OK, the file is missing, or reading fails.
        return text.toString();
    }

    /**
     * Writes scan data to a file, with file name as param
     *
     * @param data text to write
     * @param fname name of the file in the storage folder
     */
    public void writeScanData(String data, String fname) {
        //get folder
        StorageInfo storage = this.findStorage();

        if (storage.status == StorageStatus.OK) {
            //create file object
            File file = new File(storage.path, fname);

            try {
                // FileWriter replaces any existing content. Nothing is written when storage is not
                // OK, and I/O errors are only printed.
                Writer out = new BufferedWriter(new FileWriter(file));
                out.write(data);

                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return;
    }

    /**
     * Deletes all files in a given folder, including the given folder.
     * If the given path is a file, nothing is deleted.
     * @param destination Path to the folder to be deleted.
     */
    public void deleteFolderContents(String destination){
        try
        {
            File mFile = new File(destination); //folder path to delete
            // Only direct children are deleted. A non-empty subfolder is not removed, and the
            // folder delete after it then returns false with no error reported.
            if (mFile.isDirectory()) //delete only if its a directory
            {
                String[] mChildren = mFile.list();
                for (int i = 0; i < mChildren.length; i++)
                {
                    new File(mFile, mChildren[i]).delete();
                }
                mFile.delete();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void deleteFile(String file){
        File f = new File(file);
        // The result of delete is ignored, so a missing file is not reported.
        f.delete();
    }

    /**
     * @param path A string constituting the folder path
     * @return The first file name in the folder specified in path, uses File.list()
     */
    public String getFirstFileName(String path){
        File f = new File(path);
        // Callers must pass an existing, non-empty folder. File.list gives no defined order, so
        // "first" means first as returned, not first alphabetically.
        return f.list()[0];
    }

    public int countFiles(String path){
        final File f = new File(path);
        int nFiles = 0;
        String files[]={};
        try{
            // list() returns null for a missing path or a non-folder. The resulting exception is
            // caught, so those cases count as 0, the same as an empty folder.
            files = f.list();
            nFiles = files.length;
        } catch (Exception e){
            e.printStackTrace();
        }

        return nFiles;
    }

    // zips a single file into the archive at targetPath
    public void zipFile(String targetPath, String pathToZip){
        // Writes an archive with one entry named after the text following the last '/'. For
        // example, "/a/b/scan_data.info" becomes "scan_data.info". An existing file at targetPath
        // is replaced.
        try {
            BufferedInputStream origin = null;

            FileOutputStream dest = new FileOutputStream(targetPath);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));

            byte data[] = new byte[2048];

            FileInputStream fi = new FileInputStream(pathToZip);
            origin = new BufferedInputStream(fi, 2048);

            ZipEntry entry = new ZipEntry(pathToZip.substring(pathToZip.lastIndexOf("/") + 1));
            out.putNextEntry(entry);
            int count;

            // Copies in 2048-byte chunks. The last read can return fewer bytes, so only count
            // bytes are written.
            while ((count = origin.read(data, 0, 2048)) != -1) {
                out.write(data, 0, count);
            }
            origin.close();
            // Closing the zip stream finishes the archive and also closes the file stream beneath
            // it.
            out.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
