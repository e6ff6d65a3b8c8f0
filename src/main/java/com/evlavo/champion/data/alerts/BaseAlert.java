/*
 * Holds one alert rule: its ID, its name and the contacts it notifies, kept as a list of
 * Rulescontacts groups. Edits touch only the first group and create it when absent, while isActive
 * and isAlertSet scan every group for the contact ID held by AlertHolder. Subclasses supply the
 * type key through getAlertType, and AlertHolder uses that key to file the alert.
 */
package com.evlavo.champion.data.alerts;

import com.evlavo.weblib.network.responseModel.evlavo_models.ituranalertdata.RuleContact;
import com.evlavo.weblib.network.responseModel.evlavo_models.ituranalertdata.Rulescontacts;

import java.util.ArrayList;
import java.util.List;

public class BaseAlert {
    String alertName;
    String alertID;

    public String getAlertName() {
        return alertName;
    }

    public void setAlertName(String alertName) {
        this.alertName = alertName;
    }

    ArrayList<Rulescontacts>contactList;

    /**
     * The base class returns "", which matches none of AlertHolder's type keys, so a plain
     * BaseAlert is never filed by addAlert.
     */
    public String getAlertType() {
        return "";
    }
    public BaseAlert() {
    }
    /**
     * The copy shares the original's contactList object, so a contact edit made through either
     * alert shows in both.
     */
    public BaseAlert(BaseAlert original) {
        this.alertID = original.alertID;
        this.alertName = original.alertName;
        this.contactList = original.contactList;
    }

    public List<RuleContact> getAlertContacts() {
        // Null when there are no groups; otherwise only the first group's contacts are returned.
        return contactList != null && !contactList.isEmpty() ? contactList.get(0).RuleContact : null;
    }
    /**
     * Only the first group of the given list is merged, one contact at a time through
     * addRuleContact.
     */
    public void addContacts(ArrayList<Rulescontacts>contactsList) {
        if (contactsList == null || contactsList.isEmpty()) return;

        List<RuleContact> ruleContacts = contactsList.get(0).RuleContact;
        if (ruleContacts != null) {
            for (RuleContact rc: ruleContacts) {
            addRuleContact(rc);
            }
        }
    }

    /**
     * The loop keeps going after a match, so the last contact with that ID in the first group is
     * the one removed.
     */
    public void removeRuleContact(String contactID) {
        if (contactList == null || contactList.isEmpty() || contactList.get(0).RuleContact == null)
            return;
        RuleContact toRemove = null;

        for (RuleContact rc : contactList.get(0).RuleContact) {
                    if (rc.ContactID.equals(contactID)) {
            toRemove = rc;
            }
        }

        if (toRemove != null) {
            getAlertContacts().remove(toRemove);
        }


    }
    /**
     * Creates the first group when none exists. A contact whose ID is already present has its SMS,
     * push, email and push-ID fields overwritten in place; otherwise it is appended. For example,
     * adding contact A with IsPush "true" when A has "false" leaves the list size unchanged.
     */
    public void addRuleContact(RuleContact newRuleContact) {

        if (contactList == null || contactList.isEmpty()) {
            contactList = new ArrayList<>();
            Rulescontacts momoryContact = new Rulescontacts();
            momoryContact.RuleContact = new ArrayList<>();
            contactList.add(momoryContact);
        }

        if (contactList == null || contactList.isEmpty()) return;

        if (contactList.get(0).RuleContact == null) {
            contactList.get(0).RuleContact = new ArrayList<>();
        }

        boolean alreadyExists = false;

        for (RuleContact rc : contactList.get(0).RuleContact) {
            if (rc.ContactID.equals(newRuleContact.ContactID)) {
                alreadyExists = true;
                rc.IsSms = newRuleContact.IsSms;
                rc.IsPush = newRuleContact.IsPush;
                rc.IsEmail = newRuleContact.IsEmail;
                rc.ContactPushId = newRuleContact.ContactPushId;
                break;
            }
        }

        if (!alreadyExists) {
            contactList.get(0).RuleContact.add(newRuleContact);
        }
    }

    /**
     * Takes the other alert's contactList reference rather than a copy, so the two alerts then
     * share contacts.
     */
    public void updateAlert(BaseAlert alert) {
        this.contactList = alert.contactList;
        this.alertID = alert.alertID;
        this.alertName = alert.alertName;
    }

    /**
     * True only when the current contact appears with IsPush equal to "true", compared
     * case-insensitively, so "TRUE" also counts.
     */
    public boolean isActive() {
        String contactID = AlertHolder.getInstance().getContactID();

        if (contactList != null) {
            for (Rulescontacts rc : contactList) {
                if (rc.RuleContact == null) continue;
                for (RuleContact rule : rc.RuleContact) {
                    if (contactID.equals(rule.ContactID) && rule.IsPush.equalsIgnoreCase("true")) return true;
                }
            }
        }

        return false;
    }

    /**
     * True when the current contact appears in any group, whatever its SMS, push or email flags
     * are.
     */
    public boolean isAlertSet() {
        String contactID = AlertHolder.getInstance().getContactID();

        if (contactList != null) {
            for (Rulescontacts rc : contactList) {
                if (rc.RuleContact == null) continue;
                for (RuleContact rule : rc.RuleContact) {
                    if (contactID.equals(rule.ContactID)) return true;
                }
            }
        }

        return false;
    }

    public String getAlertID() {
        return alertID;
    }
}
