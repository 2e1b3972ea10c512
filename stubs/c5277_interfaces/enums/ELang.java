// Stand-in for the controller's language of labels.
package c5277_interfaces.enums;

public enum ELang {
    EN
}
