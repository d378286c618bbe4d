/*
 * Holds one shared bank list and fills it from an XML reply. getInstance creates the manager on
 * first use, and its constructor builds a BankSource and a BankList tied to it. parseBankList
 * empties the list, then walks each bank element under the banks elements. It adds a BankItem only
 * when the code, type and name all have text, with the type also choosing an icon resource key.
 */
package com.elvedor.android.channel.bank;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class BankManager {
    /**
     * Set by getInstance on first use and returned by every later call.
     */
    private static BankManager instance = null;
    private BankSource bankSource = null;
    private BankList bankList = null;
    private Context context = null;

    public BankManager() {
        this.bankSource = new BankSource();
        this.bankList = new BankList(this.bankSource);
    }

    public static BankManager getInstance() {
        if (instance == null) {
            instance = new BankManager();
        }
        return instance;
    }

    /**
     * Maps a type to an icon resource key: "CREDIT" gives the visa key, and "DEBIT" or any other
     * value, null included, gives the union key.
     */
    private String getBankIcon(String bankType) {
        String resKey = "i91pay_icon_bank_union";
        if (TextUtils.equals(bankType, "DEBIT")) {
            resKey = "i91pay_icon_bank_union";
        } else if (TextUtils.equals(bankType, "CREDIT")) {
            resKey = "i91pay_icon_bank_visa";
        }
        return resKey;
    }

    public void parseBankList(String xmlString) {
        DocumentBuilder builder;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Refuse DTDs where the parser supports it, so external entities are never resolved
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // parser does not support the feature; parse as before
        }
        BankItem bankItem;
        try {
            // Clearing first makes each call replace the previous banks instead of appending to
            // them, and resetting Count keeps it in step with Items.
            this.bankList.Items.clear();
            this.bankList.Count = 0;
            builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new StringReader(xmlString)));
            // getElementsByTagName searches all descendants of the root, not only its direct
            // children.
            NodeList first = doc.getDocumentElement().getElementsByTagName("banks");
            for (int i = 0; i < first.getLength(); i++) {
                NodeList list = ((Element) first.item(i)).getElementsByTagName("bank");
                for (int j = 0; j < list.getLength(); j++) {
                    Element bank = (Element) list.item(j);
                    bankItem = new BankItem(this.bankSource);
                    Element space = (Element) bank.getElementsByTagName("code").item(0);
                    // Each check reads the first child's text, and an empty element has no child,
                    // so <code></code> skips the bank while <code>3</code> gives Bank_Code 3.
                    if (space.getChildNodes().item(0) != null) {
                        // Text that is not a decimal integer throws NumberFormatException, which
                        // none of the catch clauses handle, so it leaves the method with the list
                        // only partly filled.
                        bankItem.Bank_Code = Integer.parseInt(space.getChildNodes().item(0).getNodeValue());
                        space = (Element) bank.getElementsByTagName("type").item(0);
                        if (space.getChildNodes().item(0) != null) {
                            bankItem.Bank_Type = space.getChildNodes().item(0).getNodeValue();
                            bankItem.ResKey = getBankIcon(bankItem.Bank_Type);
                            space = (Element) bank.getElementsByTagName("name").item(0);
                            if (space.getChildNodes().item(0) != null) {
                                bankItem.Bank_Name = space.getChildNodes().item(0).getNodeValue();
                                this.bankList.Items.add(bankItem);
                                // Count rises only together with an add, so after a full parse it
                                // equals the number of Items.
                                bankList.Count++;
                            }
                        }
                    }
                }
            }
        } catch (ParserConfigurationException e1) {
            // A malformed document stops parsing here, and the banks added before the error stay
            // in the list.
            e1.printStackTrace();
        } catch (SAXException e2) {
            e2.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public BankList getBankList() {
        return this.bankList;
    }

    public BankSource getBankSource() {
        return this.bankSource;
    }
}
