package com.garterex.amanbocollector.ui;

import android.app.Dialog;

import com.garterex.amanbocollector.bean.ShopInfoBean;
import com.garterex.amanbocollector.framework.view.ButtonCallback;
import com.garterex.amanbocollector.presenter.EditShopInfoPresenter;

final class ConfirmShopDeleteListener implements ButtonCallback {
	final EditShopInfoFragment owner;

	ConfirmShopDeleteListener(EditShopInfoFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(Dialog dialog) {
		((EditShopInfoPresenter) this.owner.presenter)
				.deleteShop(((ShopInfoBean)this.owner.shopList.get(this.owner.currentIndex)).getCode());
		dialog.dismiss();
	}
}
