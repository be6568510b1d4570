package org.cocos2dx.cpp;

interface SkuDetailsResponseListener extends com.android.billingclient.api.SkuDetailsResponseListener {
}
