package com.zy.mode.bankCard;

import com.zy.superTools.SuperToolAbstract;

/** The bank-card pay mode of the chooser. */
public final class SuperToolOfBankCard extends SuperToolAbstract {
}
