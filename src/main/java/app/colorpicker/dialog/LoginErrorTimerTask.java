/*
 * Posts a localized message in a TextHolder on the default EventBus; RemoteLoginTask schedules it
 * one second after a host fails to resolve.
 */
package app.colorpicker.dialog;

import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import pl.solnolix.px272.MyApp;

import app.remote.TextHolder;

public final class LoginErrorTimerTask extends TimerTask {
    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        TextHolder textHolder = new TextHolder();
        textHolder.text = MyApp.instance.getApplicationContext().getString(2131820939);
        EventBus.getDefault().post(textHolder);
    }
}
