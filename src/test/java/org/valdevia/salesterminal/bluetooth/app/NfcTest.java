/*
 * Simulates NFC tags reaching the app and checks what each page does with them. Reading publishes
 * the card to the WebView, a top-up writes text back to the card, and the write page writes its
 * pending record. Tags are built with a hidden Android factory and delivered as a new intent
 * between pause and resume. What a card holds afterwards is checked by reading it again.
 */
package org.valdevia.salesterminal.bluetooth.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NfcTest extends AppTestBase {
    private static NdefRecord text(String s) {
        // Each record is a text/plain MIME record holding the string's UTF-8 bytes.
        return NdefRecord.createMime("text/plain", s.getBytes(StandardCharsets.UTF_8));
    }

    private static Intent tagIntent(byte[] id, int tech, NdefMessage message, int cardState) throws Exception {
        Bundle extras = new Bundle();
        extras.putParcelable("ndefmsg", message);
        extras.putInt("ndefmaxlength", 1024);
        extras.putInt("ndefcardstate", cardState);
        extras.putInt("ndeftype", 2);
        // createMockTag is not public API, so it is called by reflection; the extras give the tag
        // its NDEF message, capacity and card state.
        Tag tag = (Tag) Tag.class.getMethod("createMockTag", byte[].class, int[].class, Bundle[].class, long.class)
                .invoke(null, id, new int[]{tech}, new Bundle[]{extras}, 0L);
        return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }

    /** Shows the page, then delivers the intent as Android does for a tag: pause, new intent, resume. */
    private void present(String pageId, Intent intent) {
        b4xpages._showpage(page.getBA(), pageId);
        controller.pause().newIntent(intent).resume();
        // Lets the looper run the work that the intent started.
        idle(100);
    }

    /** What the card holds: the same tag read again for its balance, as the web page would. */
    private String readBack(Intent intent) {
        page._nfc_last_operation = "CardBalance";
        present("NFCRead", new Intent(intent));
        // The last URL loaded into the WebView holds the JSON that the read published.
        return shadowOf((WebView) controller.get().findViewById(R.id.webview1)).getLastLoadedUrl();
    }

    @Test
    public void cardBalancePublishesTheCardToTheWebViewAndShowsMainPage() throws Exception {
        page._nfc_last_operation = "CardBalance";
        // Id bytes 04 A1 0B show as 4A1B: the hex digits of each byte, without zero padding.
        present("NFCRead", tagIntent(new byte[]{0x04, (byte) 0xA1, 0x0B}, 6, new NdefMessage(text(""), text("balance 12.50")), 2));
        WebView web = controller.get().findViewById(R.id.webview1);
        assertEquals("javascript:nfc_read_publish({\"tagId\":\"4A1B\",\"tagText\":\"balance 12.50\"})", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void topUpWritesTheTextBackWithItsSuffixOnce() throws Exception {
        page._nfc_last_operation = "TopUp";
        Intent intent = tagIntent(new byte[]{0x05, 0x01}, 6, new NdefMessage(text(""), text("balance 12.50")), 2);
        present("NFCRead", intent);
        // cool! is the toast for a successful top-up.
        assertEquals("cool!", ShadowToast.getTextOfLatestToast());
        // A second pause and resume must not write the suffix again.
        controller.pause().resume();
        idle(100);
        // The suffix is appended only once, and id bytes 05 01 show as 51.
        assertEquals("javascript:nfc_read_publish({\"tagId\":\"51\",\"tagText\":\"balance 12.50 - dana\"})", readBack(intent));
    }

    @Test
    public void topUpOnAReadOnlyCardIsNotToastedAsDone() throws Exception {
        page._nfc_last_operation = "TopUp";
        // Card state 1 is the read-only case here, so the top-up answers with the retry toast.
        present("NFCRead", tagIntent(new byte[]{0x05, 0x02}, 6, new NdefMessage(text(""), text("balance 12.50")), 1));
        assertEquals("Please try again...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void writePageWritesThePendingRecordAndShowsMainPage() throws Exception {
        // The write page writes this record on the next tag it sees.
        page._nfcwritepage._setpendingrecord("25.00");
        Intent intent = tagIntent(new byte[]{0x06, 0x02}, 6, new NdefMessage(text("old")), 2);
        present("NFCWrite", intent);
        // After writing, the main page's WebView is shown again.
        assertEquals(page._webview1.getObject(), controller.get().findViewById(R.id.webview1));
        // The old text was replaced by 25.00.
        assertEquals("javascript:nfc_read_publish({\"tagId\":\"62\",\"tagText\":\"25.00\"})", readBack(intent));
    }

    @Test
    public void tagWithoutNdefIsToastedAndNotWritten() throws Exception {
        page._nfcwritepage._setpendingrecord("25.00");
        // Tech 1 with no NDEF message stands for a tag without NDEF.
        present("NFCWrite", tagIntent(new byte[]{0x07}, 1, null, 2));
        assertEquals("Tag does not support Ndef.", ShadowToast.getTextOfLatestToast());
        // The card uid stays empty, so the tag was not taken.
        assertEquals("", page._nfcwritepage._carduid);
    }
}
