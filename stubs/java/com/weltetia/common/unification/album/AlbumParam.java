// Stand-in for the host app's album picker parameters.
package com.weltetia.common.unification.album;

import java.io.Serializable;

public class AlbumParam implements Serializable {
    private static final long serialVersionUID = 1L;

    /** What the album offers besides the pictures: 1 the camera. */
    public int loadCameraOrVideo;
    public int canSelectMediaCount = 1;
}
