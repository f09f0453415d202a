package app.agreement;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.HashSet;
import java.util.Set;

import app.frame.ActivityCallback;
import app.frame.AudioRecorder;
import app.frame.BaseFragment;
import app.frame.ViewHelper;

/**
 * Reads device contacts on a worker thread and reports the result through host.sendMessage(action,
 * ...).
 */
public class ContactReader implements Runnable, ActivityCallback {

    public static final String PHONE_REGEX = "^[1][0-9]{10}$";

    private BaseFragment host;
    private int action;

    private int taskType;

    public ContactReader(BaseFragment fragment, int action) {
        taskType = 0;
        host = fragment;
        this.action = action;
    }

    /**
     * The result is always delivered from finally, with status 0 even after an exception. Lines
     * have the form "id:name_number".
     */
    private void readAllContacts() {
        Cursor cur = null;
        StringBuilder sb = new StringBuilder();
        try {
            ContentResolver cr = host.getContext().getContentResolver();
            cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

            int colId = 0, colName = 0, colNumber = 0;
            // Column indexes are looked up only when rows exist; otherwise they stay 0 and the
            // loop does not run.
            if (cur.getCount() > 0) {
                colId = cur.getColumnIndex(ContactsContract.Contacts._ID);
                colName = cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            }

            while (cur.moveToNext()) {
                String id = cur.getString(colId);
                String name = cur.getString(colName);
                ContentResolver cra = host.getContext().getContentResolver();
                // The id is concatenated into the selection. The per-contact cursor is never
                // closed.
                Cursor cura = cra.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
                if (cura.getCount() > 0) {
                    colNumber = cura.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                }
                while (cura.moveToNext()) {
                    String number = cura.getString(colNumber);
                    String s = id + ":" + name + "_" + number;
                    host.log(s);
                    sb.append(s + "\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
            host.sendMessage(action, 0, sb.toString(), 0);
        }
    }

    /**
     * Reports status 0 with a comma-joined list of unique numbers, or status 1 with empty or null
     * text. A HashSet drops duplicate numbers, so output order is not stable.
     */
    private void collectPhoneNumbers() {
        if (host == null || host.getContext() == null) {
            return;
        }
        Set<String> numberSet = new HashSet<>();
        Cursor cura = null;
        Cursor cur = null;
        StringBuilder sb = new StringBuilder(16 * 32);
        try {
            ContentResolver cr = host.getContext().getContentResolver();
            cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

            int colId = 0, colName = 0, colNumber = 0;
            if (cur != null && cur.getCount() > 0) {
                colId = cur.getColumnIndex(ContactsContract.Contacts._ID);
                colName = cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                while (cur.moveToNext()) {
                    String id = cur.getString(colId);
                    String name = cur.getString(colName);
                    sb.setLength(0);
                    // 多行
                    cura = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{id}, null);
                    if (cura != null) {
                        if (cura.getCount() > 0) {
                            colNumber = cura.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                            while (cura.moveToNext()) {
                                String phoneNum;
                                phoneNum = cura.getString(colNumber);
                                phoneNum = normalizePhone(phoneNum);
                                if (phoneNum != null) {
                                    numberSet.add(phoneNum);
                                }
                            }
                        }
                        cura.close();
                        cura = null;
                    }
                }
                sb.setLength(0);
                for (String phone : numberSet) {
                    sb.append(phone + ",");
                }
                if (sb.length() > 0) {
                    // Removes the trailing comma, so {"13800000000"} becomes "13800000000".
                    sb.setLength(sb.length() - 1);
                }
                host.log(sb.toString());

                host.sendMessage(action, 0, sb.toString(), 0);
            } else {
                host.sendMessage(action, 1, sb.toString(), 0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            host.sendMessage(action, 1, null, 0);
        } finally {
            ViewHelper.closeQuietly(cur);
            ViewHelper.closeQuietly(cura);
        }
    }

    /**
     * Strips spaces, tabs, '+' and '-', then keeps the last 11 digits. For example, "+86
     * 138-0000-0000" becomes "13800000000". Anything shorter than 11 characters, or not "1"
     * followed by 10 digits, gives null. A null input throws.
     */
    public static String normalizePhone(String phoneNum) {
        phoneNum = phoneNum.replaceAll("[ \t+-]", "");
        int len = phoneNum.length();
        if (len > 11) {
            phoneNum = phoneNum.substring(len - 11, len);
        }

        if (len >= 11) {
            if (!phoneNum.matches(PHONE_REGEX)) {
                phoneNum = null;
            }
        } else {
            phoneNum = null;
        }
        return phoneNum;
    }

    public void register() {
        AudioRecorder.execute(this);
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    @Override
    public void run() {
        // Only taskType 1 reads all contacts; any other value collects phone numbers.
        if (taskType == 1) {
            readAllContacts();
        } else {
            collectPhoneNumbers();
        }
    }
}
