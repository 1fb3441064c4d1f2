/*
 * Lists a user's contacts and deletes one after confirmation. onCreate requests "GetContactPerson"
 * with a ContactsLoadTask callback. Deleting goes through the contact field: showDeleteDialog
 * names that contact, and deleteContact posts "DeleteInvitePerson" with its id.
 */
package com.calrevex.child.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.calrevex.child.adapter.ContactAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.Contact;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.widget.ConfirmDialog;

import java.util.List;

import yuerhelper.com.R;

public class ManageContactsActivity extends BaseActivity {
	ListView listView;
	ContactAdapter contactAdapter;
	List<Contact> contacts;

	Contact contact;

	private ConfirmDialog deleteDialog;

	private BaseCallback deleteCallback;
	private RequestParams deleteParams;

	private BaseCallback contactsCallback;
	private RequestParams contactsParams;

	View.OnClickListener clickListener = new ContactClickListener(this);

	/**
	 * The dialog is built once, so its message is reset each time to name the current contact;
	 * contact must be non-null here.
	 */
	final void showDeleteDialog() {
		if (deleteDialog == null) {
			deleteDialog = new ConfirmDialog(this, getString(R.string.del)
					+ contact.name, new ContactsRefreshListener(this));
		}
		deleteDialog.setMessage(getString(R.string.del) + contact.name);
		deleteDialog.show();
	}

	/**
	 * UserId is fixed when the parameters are first built, but InviteId is rewritten on each call
	 * with the current contact's id.
	 */
	final void deleteContact() {
		if (deleteCallback == null) {
			deleteCallback = new ContactDeleteTask(this, this, false);
		}
		if (deleteParams == null) {
			deleteParams = new RequestParams();
			deleteParams.put("UserId", UserSession.userId);
		}
		deleteParams.put("InviteId", contact.id);
		deleteParams.logParams();

		new NetworkTask(this, true).postToService("DeleteInvitePerson",
				deleteParams, deleteCallback);
	}

	// 获得联系人
	private void loadContacts() {
		if (contactsCallback == null) {
			contactsCallback = new ContactsLoadTask(this, this);
		}
		if (contactsParams == null) {
			contactsParams = new RequestParams();
		}
		// Both keys are re-put on every call, so the current session values are sent each time.
		contactsParams.put("UserId", UserSession.userId);
		contactsParams.put("StudentId", UserSession.studentId);
		contactsParams.logParams();

		new NetworkTask(this, true).postToService("GetContactPerson",
				contactsParams, contactsCallback);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_manage_contacts);
		titleView.setText(R.string.manage_contacts);

		listView = (ListView) findViewById(R.id.a_manage_contact_lv);

		// A new instance starts with contacts null, so this load runs on each creation.
		if (contacts == null) {
			loadContacts();
		}
	}
}
