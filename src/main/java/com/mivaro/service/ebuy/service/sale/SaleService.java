package com.mivaro.service.ebuy.service.sale;

import com.mivaro.service.ebuy.service.base.SuningService;

/**
 * The sales service of the container (registered as "SALE"); this app calls none of its members.
 */
public class SaleService extends SuningService {
}
