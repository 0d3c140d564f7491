/*
 * A Runnable, started on its own thread by ImageCanvas.startDownload, that finishes an image save.
 * It downloads the bytes, has the canvas write them to a file, and appends one record holding
 * MainCanvas.imageUrl and the file path to the ScoreStore record store. It then ends the loading
 * state. A failed download shows an alert with the exception text.
 */
package app;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

final class ImageDownloadTask implements Runnable {

    private final String url;
    private ImageCanvas canvas;

    ImageDownloadTask(ImageCanvas canvas, String url) {
        this.canvas = canvas;
        this.url = url;
    }

    public final void run() {

            synchronized (this) {
                try {
                    System.out.println("Load In MEmory Card" + url);
                    byte[] downloadBytes = canvas.downloadBytes(url);
                    if (downloadBytes == null) {
                        // A null result becomes an exception, so the outer catch shows the alert,
                        // stops the timer and clears loading.
                        throw new IOException("Image not downloaded");
                    }
                    // saveImage catches its own errors and still returns a path, so the record
                    // below is written even after a failed save.
                    String path = canvas.saveImage(downloadBytes);
                    System.out.println("URL " + canvas.url + " " + "Path " + path);
                    ScoreStore store = canvas.game.mainCanvas.host.midlet.scoreStore;
                    // record layout: image URL followed by the saved file path
                    try {
                        // The record store is opened, and created if absent, into the shared
                        // store.store field. The two strings must be read back in the same order:
                        // URL first, then path.
                        store.store = RecordStore.openRecordStore(store.storeName, true);
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        DataOutputStream out = new DataOutputStream(bytes);
                        out.writeUTF(MainCanvas.imageUrl);
                        out.writeUTF(path);
                        out.flush();
                        byte[] record = bytes.toByteArray();
                        store.store.addRecord(record, 0, record.length);
                        bytes.reset();
                        bytes.close();
                        out.close();
                        store.store.closeRecordStore();
                    } catch (Exception e) {
                        System.out.println("Exception in saving record into RMS.");
                        try {
                            store.store.closeRecordStore();
                        } catch (Exception closed) {
                        }
                    }

                    canvas.onDownloadFinished();
                    // loading is cleared here as well, because onDownloadFinished clears it only
                    // when a repaint timer is still running.
                    canvas.game.mainCanvas.loading = false;
                } catch (Exception e) {
                    canvas.showAlert("Exception", "" + e);
                    canvas.stopRepaintTimer();
                    canvas.game.mainCanvas.loading = false;

                }

            }

    }

}
