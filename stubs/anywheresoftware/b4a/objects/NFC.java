// Replaces the runtime library's NFC object on Android's android.nfc API. The tag I/O of
// TagTechnologyWrapper is a stand-in for the card, a device this machine lacks (see below).
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.Arrays;
import java.util.HashMap;

public class NFC {
    public void EnableForegroundDispatch(BA ba) {
        Activity activity = (Activity) ba.context;
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter == null) return;
        Intent i = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        adapter.enableForegroundDispatch(activity, PendingIntent.getActivity(activity, 0, i, PendingIntent.FLAG_MUTABLE), null, null);
    }

    public void DisableForegroundDispatch(BA ba) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(ba.context);
        if (adapter != null) adapter.disableForegroundDispatch((Activity) ba.context);
    }

    public String[] GetTechList(Intent intent) {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        return tag == null ? new String[0] : tag.getTechList();
    }

    public NdefRecord CreateMimeRecord(String mimeType, byte[] data) {
        return NdefRecord.createMime(mimeType, data);
    }

    public static class NdefRecordWrapper extends AbsObjectWrapper<NdefRecord> {
        public byte[] GetPayload() {
            return getObject().getPayload();
        }
    }

    /**
     * Stand-in for the card's I/O: the technology object is Android's own, and each card (by its
     * id) keeps its NDEF message here, starting from the one the tag came with. I/O needs an open
     * connection, and a read-only card refuses writes.
     */
    public static class TagTechnologyWrapper extends AbsObjectWrapper<Object> {
        private static final HashMap<String, NdefMessage> cards = new HashMap<String, NdefMessage>();
        private String eventName;
        private String card;
        private boolean connected;

        public void Initialize(String eventName, String techClass, Object intent) throws Exception {
            this.eventName = eventName;
            Tag tag = ((Intent) intent).getParcelableExtra(NfcAdapter.EXTRA_TAG);
            setObject(Class.forName(techClass).getMethod("get", Tag.class).invoke(null, tag));
            card = Arrays.toString(tag.getId());
            if (getObject() instanceof Ndef && !cards.containsKey(card))
                cards.put(card, ((Ndef) getObject()).getCachedNdefMessage());
        }

        public void Connect(BA ba) {
            connected = cards.get(card) != null;
            ba.postEvent(this, eventName + "_Connected", connected);
        }

        public void Close() {
            connected = false;
        }

        public void RunAsync(BA ba, String event, String method, Object[] params, int flag) {
            boolean success = connected;
            Object result = null;
            if (connected && method.equals("getNdefMessage")) result = cards.get(card);
            else if (connected && method.equals("writeNdefMessage") && ((Ndef) getObject()).isWritable()) cards.put(card, (NdefMessage) params[0]);
            else success = false;
            ba.postEvent(this, event + "_RunAsync", flag, success, result);
        }
    }
}
