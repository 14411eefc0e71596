/*
 * Exemple d'hôte d'applet : fait la part du navigateur (AppletStub et AppletContext) pour lancer
 * CalculMental en mode applet. La base de code est le dossier des classes construites.
 * Depuis la racine du projet, après la construction :
 *     java -cp target/classes examples/AppletHost.java
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * One instance acts as both stub and context, so getAppletContext returns the same object.
 */
@SuppressWarnings({"removal", "deprecation"})
public class AppletHost implements AppletStub, AppletContext {

    Frame frame_ = new Frame("CalculMental (applet)");
    // This is where CalculMental was loaded from, the classes folder when run as documented. It
    // also serves as the document base, so relative resources resolve there.
    URL codeBase_ = CalculMental.class.getProtectionDomain().getCodeSource().getLocation();

    public static void main(String[] args) {
        AppletHost host = new AppletHost();
        CalculMental applet = new CalculMental();
        // The stub is set before init so that code-base and context calls made during init already
        // work.
        applet.setStub(host);
        System.out.println(applet.getAppletInfo());

        host.frame_.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        // The frame's native peer is created first, so the applet gets its own peer when it is
        // added, before init runs.
        host.frame_.addNotify();
        host.frame_.add(applet);
        // This is the browser's order: init, then start, then the window is shown once the
        // components are in place.
        applet.init();
        applet.start();
        host.frame_.show();
    }

    public URL getCodeBase()                 { return codeBase_; }
    public URL getDocumentBase()             { return codeBase_; }
    public AppletContext getAppletContext()  { return this; }
    // A resize request from the applet resizes the whole window.
    public void appletResize(int w, int h)   { frame_.resize(w, h); }
    public boolean isActive()                { return true; }
    // Every parameter is missing, so the applet gets null for each name it asks for.
    public String getParameter(String name)  { return null; }

    public Image getImage(URL url)           { return Toolkit.getDefaultToolkit().getImage(url); }
    public AudioClip getAudioClip(URL url)   { return Applet.newAudioClip(url); }

    // Calls about other applets, documents, status and streams are accepted but do nothing or
    // return null.
    public Applet getApplet(String name)     { return null; }
    public Enumeration<Applet> getApplets()  { return null; }
    public void showDocument(URL url)        { }
    public void showDocument(URL url, String target) { }
    public void showStatus(String status)    { }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys()  { return null; }
}
