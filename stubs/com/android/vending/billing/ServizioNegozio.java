/*
 * Stand-in for the store's billing service, which the billing client binds to and which is not
 * rebuilt here. It answers unpaid: billing supported, nothing owned, no product listed, and every
 * purchase request refused as not paid. Only a test's own call to elenca or possiedi makes it list
 * a product or hold a purchase. Whoever runs the app registers it with the host.
 */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServizioNegozio extends IInAppBillingService.Stub {

    private static final int OK = 0;
    private static final int NON_PAGATO = 1;
    private static final int NON_DISPONIBILE = 3;

    private final Map<String, String> prezzi = new HashMap<>();
    private final List<String> posseduti = new ArrayList<>();

    /** Lists an in-app product at the given price. */
    public void elenca(String sku, String prezzo) {
        prezzi.put(sku, prezzo);
    }

    /** Holds a purchase of the in-app product, as if it had been paid. */
    public void possiedi(String sku) {
        posseduti.add(sku);
    }

    private static Bundle risposta(int codice) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", codice);
        return bundle;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> dettagli = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if ("inapp".equals(type) && prezzi.containsKey(sku)) {
                try {
                    dettagli.add(new JSONObject().put("productId", sku).put("type", type).put("title", sku)
                            .put("price", prezzi.get(sku)).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Bundle bundle = risposta(OK);
        bundle.putStringArrayList("DETAILS_LIST", dettagli);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        return risposta(NON_PAGATO);
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> dati = new ArrayList<>();
        ArrayList<String> firme = new ArrayList<>();
        if ("inapp".equals(type)) {
            for (String sku : posseduti) {
                try {
                    dati.add(new JSONObject().put("packageName", packageName).put("productId", sku)
                            .put("purchaseState", 0).put("purchaseToken", "token-" + sku).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                skus.add(sku);
                firme.add("");
            }
        }
        Bundle bundle = risposta(OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", dati);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", firme);
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return NON_DISPONIBILE;
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return NON_DISPONIBILE;
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku,
            String type, String developerPayload) {
        return risposta(NON_PAGATO);
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
            String developerPayload, Bundle extraParams) {
        return risposta(NON_PAGATO);
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken,
            Bundle extraParams) {
        return risposta(NON_DISPONIBILE);
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return NON_DISPONIBILE;
    }
}
