/*
 * Empty class with no fields or methods; nothing here loads data.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

public class DataLoader {
}
