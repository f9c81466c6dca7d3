/*
 * Download progress in whole percent. path stays null in every event except the final one from
 * UpdateService, which carries the saved file.
 */
package com.pelbelia.common.event;

public class UpdateVesionProgressEvent {

    public int progress;
    public String path;

    public UpdateVesionProgressEvent(int progress, String path) {
        this.progress = progress;
        this.path = path;
    }
}
