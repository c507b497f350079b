package com.landatix.hongbaotaoke.ui;

/** 全网商品网页：same extras (url, name, itemId) and page as MViphuaActivity. */
public class MAllProductActivity extends MViphuaActivity {
}
