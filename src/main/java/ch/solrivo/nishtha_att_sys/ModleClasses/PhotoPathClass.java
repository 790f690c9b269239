/*
 * Locates face-recognition training images under a dot-prefixed folder in the public Pictures
 * directory and lists the files found there.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

import android.os.Environment;

import java.io.File;

public class PhotoPathClass {

    public static final String FOLDER_PATH =  Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES)+"/.facerecognition";

    public static final String TRAINING_PATH = FOLDER_PATH + "/training/";
    public String name = "";

    public PhotoPathClass() {

    }
    private File[] getListOfFiles(String path){
        // name is appended straight after the path, so an empty name lists the training folder
        // itself and a name of x lists TRAINING_PATH plus x; a missing folder yields an empty
        // array.
        File file = new File(path+name);
        if(file.exists()){
            return file.listFiles();
        }else
            return new File[0];
    }
    public File[] getTrainingList() {
        return getListOfFiles(TRAINING_PATH);

    }
}
