/*
 * Callback for voice type changes and report requests, with their source.
 */
package com.mivaro.health.walkingmachine.setting;

public interface VoiceSettingInterface {

    interface VoiceSettingListener {
        void onVoiceTypeChanged(int voiceType);

        void onReportRequested(int source);
    }
}
