package com.weltaria.ad;

import com.weltaria.common.ContantReader;

/**
 * The ads' name for ContantReader: the same constants file.
 */
public class AdsContantReader extends ContantReader {
}
