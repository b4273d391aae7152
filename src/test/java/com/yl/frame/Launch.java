package com.yl.frame;

import android.app.Dialog;

import com.yl.frame.main.dialog.SecurityDialog;

import org.junit.Test;

/**
 * Starts the app as a user does and prints what its screen shows. Run by the README's start command;
 * -Danswer=agree or -Danswer=disagree presses that button of the consent dialog.
 */
public class Launch extends Host {

    @Test
    public void start() throws Exception {
        launch(null);
        settle();
        run(4000);
        show();
        String answer = System.getProperty("answer", "");
        Dialog dialog = dialog();
        if (dialog instanceof SecurityDialog && !answer.isEmpty()) {
            System.out.println("press: " + answer);
            if (!press(dialog.findViewById("agree".equals(answer) ? R.id.btn_agree : R.id.btn_disagree))) {
                System.out.println("the app closed");
                return;
            }
            settle();
            run(4000);
            show();
        }
    }

    private void show() {
        System.out.println("screen: " + front.getClass().getSimpleName() + (front.isFinishing() ? " (closed)" : "")
                + " " + texts(front.getWindow().getDecorView()));
        if (dialog() != null) {
            System.out.println("dialog: " + texts(dialog().getWindow().getDecorView()));
        }
    }
}
