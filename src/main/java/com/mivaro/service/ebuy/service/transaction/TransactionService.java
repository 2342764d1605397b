package com.mivaro.service.ebuy.service.transaction;

import com.mivaro.service.ebuy.service.base.SuningService;

/**
 * The shopping-cart service of the container; this app registers none and calls none of its
 * members.
 */
public class TransactionService extends SuningService {
}
