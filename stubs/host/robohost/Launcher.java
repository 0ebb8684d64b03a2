// The app's start on its host here, Robolectric (a stand-in for a device, not a device): starts the
// dealer web-service stand-in on a loopback port, points the JVM at it as its HTTP proxy, starts the
// manifest's launcher activity and prints the screen it shows.
package robohost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import dealerservice.DealerWebService;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

public class Launcher {
    public static void main(String[] args) throws Exception {
        DealerWebService service = DealerWebService.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.getPort()));
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures())
            System.out.println(failure.getTrace());
        service.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        @SuppressWarnings("unchecked")
        public void launch() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(start.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, start).setup().get();
            System.out.println("Screen: " + screen.getName());
            print(activity.getWindow().getDecorView());
        }

        private static void print(View view) {
            if (!view.isShown())
                return;
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                System.out.println("  " + view.getClass().getSimpleName() + ": "
                        + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                    print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
