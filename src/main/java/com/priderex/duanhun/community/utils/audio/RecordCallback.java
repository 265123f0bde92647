/*
 * Receives recording lifecycle events from RecordManager, which posts every one of them on the
 * main thread.
 */
package com.priderex.duanhun.community.utils.audio;

import java.io.File;

/**
 * 回调接口
 */

public interface RecordCallback {

    void onRecordPrepared();

    void onRecordStarted(File outputFile, RecordType recordType);

    void onRecordError();

    void onRecordComplete(File outputFile, long duration, RecordType recordType);

    void onRecordCancelled();

}
