/*
 * Tests the contact form against the server. The first test sends an empty form, then a short
 * phone number, then a bad email, checking the field errors each time. A correct form is then
 * stored by the server as one new line of contactFile, answered with the submit_success toast, and
 * clears the form. The second test shows that a message of blanks passes the app but is refused by
 * the server, and that a network failure toasts server_error. In both cases the input is kept.
 */
package com.zenletra.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.zenletra.livetv.Activity.ContactActivity;
import com.zenletra.livetv.Utils.Utils;
import com.zenletra.livetv.controller.AppController;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ContactTest extends AppTestCase {

    @Test
    public void refusedFormsMarkTheFieldsAndOnlyTheCorrectedFormIsSent() throws Exception {
        Map<String, String> variables = openContact();
        // contactFile is shared by every test in the run, so the count is taken here and the check
        // later expects exactly one more line.
        int lines = Files.readAllLines(contactFile.toPath()).size();

        contact.findViewById(R.id.btn_send).performClick();
        for (int id : new int[] {R.id.input_layout_name, R.id.input_layout_subject, R.id.input_layout_phone,
                R.id.input_layout_email, R.id.input_layout_message}) {
            // With every field empty, each of the five TextInputLayouts gets an error, so the app
            // checks all fields rather than stopping at the first.
            assertNotNull(((TextInputLayout) contact.findViewById(id)).getError());
        }

        fill("Ada Lovelace", "Hello", "12345", "ada@example.com", "Nice app");
        contact.findViewById(R.id.btn_send).performClick();
        // "12345" has five digits; the message names 10 between the two server texts, and the
        // ten-digit "0123456789" passes below.
        assertEquals(variables.get("phone_error_1") + " 10 " + variables.get("phone_error_2"),
                error(R.id.input_layout_phone));

        fill("Ada Lovelace", "Hello", "0123456789", "ada@example", "Nice app");
        contact.findViewById(R.id.btn_send).performClick();
        assertEquals(variables.get("email_error"), error(R.id.input_layout_email));
        // The phone error from the previous send is gone once the phone is valid, so every send
        // sets each field's error again.
        assertNull(error(R.id.input_layout_phone));

        fill("Ada Lovelace", "Hello", "0123456789", "ada@example.com", "Nice app");
        contact.findViewById(R.id.btn_send).performClick();
        waitFor("the server's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(variables.get("submit_success"), ShadowToast.getTextOfLatestToast());
        // Exactly one toast: the refused sends above marked fields without toasting.
        assertEquals(1, ShadowToast.shownToastCount());
        List<String> stored = Files.readAllLines(contactFile.toPath());
        assertEquals(lines + 1, stored.size());
        assertTrue(stored.get(lines).contains("Ada Lovelace"));
        // A stored form clears its fields; the tests below expect input kept after a refusal or
        // failure.
        assertEquals("", ((EditText) contact.findViewById(R.id.input_name)).getText().toString());
    }

    @Test
    public void aRefusedOrFailedSendToastsItsMessageAndKeepsTheInput() {
        Map<String, String> variables = openContact();
        // Only the message is taken untrimmed: blanks pass the app's check, the server refuses them.
        fill("Ada Lovelace", "Hello", "0123456789", "ada@example.com", "   ");
        contact.findViewById(R.id.btn_send).performClick();
        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(variables.get("submit_fail"), ShadowToast.getTextOfLatestToast());
        assertEquals("Ada Lovelace", ((EditText) contact.findViewById(R.id.input_name)).getText().toString());

        // Nothing listens on port 1 here, so the request fails at connection and Volley reports an
        // error instead of a reply.
        Utils.BASE_URL = "http://127.0.0.1:1/api?";
        fill("Ada Lovelace", "Hello", "0123456789", "ada@example.com", "Nice app");
        contact.findViewById(R.id.btn_send).performClick();
        // The earlier refusal toast is still the latest, so the wait counts toasts rather than
        // testing for text.
        waitFor("the network error", () -> ShadowToast.shownToastCount() == 2);
        assertEquals(variables.get("server_error"), ShadowToast.getTextOfLatestToast());
        assertEquals("Nice app", ((EditText) contact.findViewById(R.id.input_message)).getText().toString());
    }

    /**
     * Set by openContact, which each test must call before fill or error.
     */
    private ContactActivity contact;

    /** The variables come from the splash; nothing in the app opens this screen, so it is started directly. */
    private Map<String, String> openContact() {
        // launchHome runs the splash, which loads the variables this test compares against.
        launchHome();
        contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        return AppController.getInstance().getVariables();
    }

    private void fill(String name, String subject, String phone, String email, String message) {
        ((EditText) contact.findViewById(R.id.input_name)).setText(name);
        ((EditText) contact.findViewById(R.id.input_subject)).setText(subject);
        ((EditText) contact.findViewById(R.id.input_phone)).setText(phone);
        ((EditText) contact.findViewById(R.id.input_email)).setText(email);
        ((EditText) contact.findViewById(R.id.input_message)).setText(message);
    }

    private String error(int layout) {
        CharSequence error = ((TextInputLayout) contact.findViewById(layout)).getError();
        // Null when the layout has no error, which lets assertNull check a cleared field.
        return error == null ? null : error.toString();
    }
}
