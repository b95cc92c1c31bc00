/*
 * Screen-recording test: startTest builds a ScreenRecorderFactory on the app context and starts
 * recording. recordStart reports a pass and recordError reports failure code 2, and both then
 * release the recorder, so the test only checks that recording can begin. stopTest releases the
 * recorder if one was created.
 */
package com.qualador.phonechecksystem.service.test;

import com.qualador.phonechecksystem.service.InspectionCore;
import com.qualador.phonechecksystem.widget.ScreenRecorderFactory;

public class AutoRecordService extends TestService {

    private ScreenRecorderFactory recorderFactoryV2;

    public AutoRecordService(OnTestResultListener onTestResultListener) {
        super(onTestResultListener);
    }

    @Override
    public void startTest() {
        // A new factory is created on every startTest and stored in the field that the callbacks
        // and stopTest release.
        recorderFactoryV2=new ScreenRecorderFactory(InspectionCore.getContext());
        recorderFactoryV2.startRecord(new ScreenRecorderFactory.RecordCallback() {

            @Override
            public void recordError() {
                if(onTestResultListener!=null){
                    onTestResultListener.onTestFailed(2);
                }
                recorderFactoryV2.release();
            }

            @Override
            public void recordStart() {
                if(onTestResultListener!=null){
                    onTestResultListener.onTestPass();
                }
                recorderFactoryV2.release();
            }
        });
    }

    @Override
    public void stopTest() {
        // stopTest can run before startTest, when no recorder exists yet.
        if(recorderFactoryV2!=null){
            recorderFactoryV2.release();

        }
    }
}
