package app.photo.recovery.models;

/**
 * One photo file and whether the user has ticked it.
 */
public class PhotoItem {
    public String path;//absolute path of the photo file
    public boolean selected;//ticked by the user

    /**
     * selected starts false; the path is kept exactly as given.
     */
    public PhotoItem(String path) {
        this.path = path;
    }
}
