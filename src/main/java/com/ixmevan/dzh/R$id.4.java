/*
 * Declares integer identifier constants, one per name, each given as a hexadecimal literal whose
 * trailing comment repeats the same value in decimal. The values climb by exactly one from line to
 * line, in the order of the names sorted by character code, so no two constants shown share a
 * value. There are no methods and no mutable state; other code reads the fields directly. Because
 * each field is a static final int with a constant initializer, it is a compile-time constant:
 * callers get the number copied in when they are compiled, and the field can serve as a switch
 * case label.
 */
package com.ixmevan.dzh;

// This file is an excerpt of a larger class. It holds a run of resource identifier constants
// from the middle of the list.

public final class R$id {
  /**
   * The decimal in each trailing comment matches the hex literal: 0x7f090000 is 2131296256, and
   * adding 0x1839 (6201) gives 2131302457. The same sum holds for every line below. Every constant
   * here shares the upper 16 bits 0x7f09, and only the low 16 bits change from one line to the
   * next.
   */
  public static final int tvSpeed = 0x7f091839;//pcf=2131302457
  /**
   * Sorting is by character code, not dictionary sense: tvSs follows tvSpeed because 's' (0x73) is
   * greater than 'p' (0x70), so it takes the next value, 0x7f09183a.
   */
  public static final int tvSs = 0x7f09183a;//pcf=2131302458
  public static final int tvStartTime = 0x7f09183b;//pcf=2131302459
  public static final int tvStatement = 0x7f09183c;//pcf=2131302460
  public static final int tvStatus = 0x7f09183d;//pcf=2131302461
  /**
   * tvStickyDate comes after tvStatus because the third letters compare as 'i' (0x69) against 'a'
   * (0x61); the three tvSticky names then take 0x7f09183e through 0x7f091840 in a row.
   */
  public static final int tvStickyDate = 0x7f09183e;//pcf=2131302462
  public static final int tvStickyStockCode = 0x7f09183f;//pcf=2131302463
  public static final int tvStickyStockName = 0x7f091840;//pcf=2131302464
  /**
   * tvStockCode follows the tvSticky group because 'o' is greater than 'i', and it continues the
   * run at 0x7f091841 with no gap after tvStickyStockName.
   */
  public static final int tvStockCode = 0x7f091841;//pcf=2131302465
  public static final int tvStockName = 0x7f091842;//pcf=2131302466
  public static final int tvStockPrice = 0x7f091843;//pcf=2131302467
  public static final int tvSubject = 0x7f091844;//pcf=2131302468
  public static final int tvSubjectCode = 0x7f091845;//pcf=2131302469
  public static final int tvSummary = 0x7f091846;//pcf=2131302470
  public static final int tvSwitch = 0x7f091847;//pcf=2131302471
  public static final int tvSwitchAccount = 0x7f091848;//pcf=2131302472
  public static final int tvSystemId = 0x7f091849;//pcf=2131302473
  /**
   * A name that is a prefix of another always sorts first, so tvSz gets 0x7f09184a and the longer
   * tvSzDispatchAdds and tvSzMarketAdds get the next two values.
   */
  public static final int tvSz = 0x7f09184a;//pcf=2131302474
  public static final int tvSzDispatchAdds = 0x7f09184b;//pcf=2131302475
  public static final int tvSzMarketAdds = 0x7f09184c;//pcf=2131302476
  public static final int tvTab = 0x7f09184d;//pcf=2131302477
  public static final int tvText = 0x7f09184e;//pcf=2131302478
  public static final int tvTime = 0x7f09184f;//pcf=2131302479
  /**
   * The five numbered time constants take 0x7f091850 through 0x7f091854 with no other name between
   * them, because the digits '1' to '5' sort in the same order as their numeric values.
   */
  public static final int tvTime1 = 0x7f091850;//pcf=2131302480
  public static final int tvTime2 = 0x7f091851;//pcf=2131302481
  public static final int tvTime3 = 0x7f091852;//pcf=2131302482
  public static final int tvTime4 = 0x7f091853;//pcf=2131302483
  public static final int tvTime5 = 0x7f091854;//pcf=2131302484
  public static final int tvTip = 0x7f091855;//pcf=2131302485
  public static final int tvTipBottom = 0x7f091856;//pcf=2131302486
  public static final int tvTipContent = 0x7f091857;//pcf=2131302487
  public static final int tvTipTitle = 0x7f091858;//pcf=2131302488
  /**
   * tvTitle is a prefix of the next two names, so it takes 0x7f091859 ahead of tvTitleDate
   * (0x7f09185a) and tvTitleShort (0x7f09185b), which sort by 'D' against 'S'.
   */
  public static final int tvTitle = 0x7f091859;//pcf=2131302489
  public static final int tvTitleDate = 0x7f09185a;//pcf=2131302490
  public static final int tvTitleShort = 0x7f09185b;//pcf=2131302491
  public static final int tvToday = 0x7f09185c;//pcf=2131302492
  public static final int tvTopTip = 0x7f09185d;//pcf=2131302493
  public static final int tvTradeConfigAddr = 0x7f09185e;//pcf=2131302494
  public static final int tvTradeIp = 0x7f09185f;//pcf=2131302495
  public static final int tvTransAll = 0x7f091860;//pcf=2131302496
  public static final int tvType = 0x7f091861;//pcf=2131302497
  public static final int tvUnregisterHead = 0x7f091862;//pcf=2131302498
  public static final int tvUpDown = 0x7f091863;//pcf=2131302499
  public static final int tvUpdate = 0x7f091864;//pcf=2131302500
  public static final int tvUpdateContent = 0x7f091865;//pcf=2131302501
  public static final int tvUserName = 0x7f091866;//pcf=2131302502
  public static final int tvValue = 0x7f091867;//pcf=2131302503
  /**
   * tvValue1 and tvValue_1 are separate constants with separate values, 0x7f091868 and 0x7f091869.
   * The digit '1' (0x31) sorts before '_' (0x5F), so the form without the underscore comes first,
   * and a lookup by one value never matches the other.
   */
  public static final int tvValue1 = 0x7f091868;//pcf=2131302504
  public static final int tvValue_1 = 0x7f091869;//pcf=2131302505
  public static final int tvValue_2 = 0x7f09186a;//pcf=2131302506
  public static final int tvValue_3 = 0x7f09186b;//pcf=2131302507
  public static final int tvValue_4 = 0x7f09186c;//pcf=2131302508
  public static final int tvValue_5 = 0x7f09186d;//pcf=2131302509
  public static final int tvValue_6 = 0x7f09186e;//pcf=2131302510
  /**
   * tvVersion is a prefix of tvVersionCode, so the two take 0x7f09186f and 0x7f091870; the low
   * byte goes from 0x6f to 0x70, which in decimal is 2131302511 followed by 2131302512.
   */
  public static final int tvVersion = 0x7f09186f;//pcf=2131302511
  public static final int tvVersionCode = 0x7f091870;//pcf=2131302512
  public static final int tvWcdbbl = 0x7f091871;//pcf=2131302513
  public static final int tvXlauthAddr = 0x7f091872;//pcf=2131302514
  public static final int tvYhmmKey = 0x7f091873;//pcf=2131302515
  public static final int tvYk = 0x7f091874;//pcf=2131302516
  public static final int tvYydhKey = 0x7f091875;//pcf=2131302517
  public static final int tvYzm = 0x7f091876;//pcf=2131302518
  public static final int tvZc = 0x7f091877;//pcf=2131302519
  public static final int tvZf = 0x7f091878;//pcf=2131302520
  public static final int tvZjmmKey = 0x7f091879;//pcf=2131302521
  public static final int tvZjzhKey = 0x7f09187a;//pcf=2131302522
  public static final int tvZryhKey = 0x7f09187b;//pcf=2131302523
  public static final int tvZxsz = 0x7f09187c;//pcf=2131302524
  /**
   * This is the last name spelled with a capital letter straight after "tv". Capital 'Z' (0x5A)
   * sorts below '_' (0x5F), so all the tv_ names follow, and the run continues from 0x7f09187d to
   * 0x7f09187e with no break.
   */
  public static final int tvZzjeKey = 0x7f09187d;//pcf=2131302525
  /**
   * The numbered tv_ names sort as strings, not as numbers: tv_11 (0x7f09187f) sits between tv_1
   * (0x7f09187e) and tv_2 (0x7f091880). So tv_2 is tv_1 plus 2, not plus 1.
   */
  public static final int tv_1 = 0x7f09187e;//pcf=2131302526
  public static final int tv_11 = 0x7f09187f;//pcf=2131302527
  public static final int tv_2 = 0x7f091880;//pcf=2131302528
  public static final int tv_22 = 0x7f091881;//pcf=2131302529
  public static final int tv_3 = 0x7f091882;//pcf=2131302530
  public static final int tv_33 = 0x7f091883;//pcf=2131302531
  public static final int tv_4 = 0x7f091884;//pcf=2131302532
  public static final int tv_44 = 0x7f091885;//pcf=2131302533
  public static final int tv_5 = 0x7f091886;//pcf=2131302534
  public static final int tv_55 = 0x7f091887;//pcf=2131302535
  /**
   * tv_6, tv_7 and tv_8 have no doubled-digit partner, so from here the values climb by one per
   * digit: 0x7f091888, 0x7f091889 and 0x7f09188a.
   */
  public static final int tv_6 = 0x7f091888;//pcf=2131302536
  public static final int tv_7 = 0x7f091889;//pcf=2131302537
  public static final int tv_8 = 0x7f09188a;//pcf=2131302538
  /**
   * Names with a capital letter after the underscore sort ahead of every lowercase tv_ name,
   * because 'O' (0x4F), 'S' and 'Z' are all below 'a' (0x61). That is why tv_Occupied_days gets
   * 0x7f09188b, before tv_about.
   */
  public static final int tv_Occupied_days = 0x7f09188b;//pcf=2131302539
  public static final int tv_Occupied_days_large = 0x7f09188c;//pcf=2131302540
  public static final int tv_Sticky_ratio = 0x7f09188d;//pcf=2131302541
  public static final int tv_Zjxq = 0x7f09188e;//pcf=2131302542
  /**
   * The double underscore puts this name after tv_Zjxq and before tv_about, because '_' (0x5F)
   * falls between the capital letters (up to 0x5A) and the lowercase letters (from 0x61). It gets
   * 0x7f09188f.
   */
  public static final int tv__product_variety_name = 0x7f09188f;//pcf=2131302543
  public static final int tv_about = 0x7f091890;//pcf=2131302544
  public static final int tv_accept = 0x7f091891;//pcf=2131302545
  public static final int tv_account = 0x7f091892;//pcf=2131302546
  public static final int tv_accountRemind = 0x7f091893;//pcf=2131302547
  public static final int tv_account_in = 0x7f091894;//pcf=2131302548
  public static final int tv_account_list = 0x7f091895;//pcf=2131302549
  public static final int tv_account_out = 0x7f091896;//pcf=2131302550
  public static final int tv_account_syl = 0x7f091897;//pcf=2131302551
  public static final int tv_account_type = 0x7f091898;//pcf=2131302552
  public static final int tv_account_zyk = 0x7f091899;//pcf=2131302553
  /**
   * tv_actualDay and tv_actual_day are two separate constants, 0x7f09189a and 0x7f09189b. Code
   * that refers to one does not reach an element registered under the other, even though the names
   * read alike.
   */
  public static final int tv_actualDay = 0x7f09189a;//pcf=2131302554
  public static final int tv_actual_day = 0x7f09189b;//pcf=2131302555
  public static final int tv_add = 0x7f09189c;//pcf=2131302556
  public static final int tv_add_price = 0x7f09189d;//pcf=2131302557
  public static final int tv_add_stock = 0x7f09189e;//pcf=2131302558
  public static final int tv_addaccount = 0x7f09189f;//pcf=2131302559
  public static final int tv_address = 0x7f0918a0;//pcf=2131302560
  public static final int tv_advance = 0x7f0918a1;//pcf=2131302561
  public static final int tv_advance_payment_description = 0x7f0918a2;//pcf=2131302562
  public static final int tv_agree = 0x7f0918a3;//pcf=2131302563
  public static final int tv_agreement = 0x7f0918a4;//pcf=2131302564
  public static final int tv_agreementNum = 0x7f0918a5;//pcf=2131302565
  public static final int tv_all = 0x7f0918a6;//pcf=2131302566
  public static final int tv_all_setting = 0x7f0918a7;//pcf=2131302567
  public static final int tv_already_invest = 0x7f0918a8;//pcf=2131302568
  public static final int tv_already_invest_value = 0x7f0918a9;//pcf=2131302569
  public static final int tv_amount = 0x7f0918aa;//pcf=2131302570
  public static final int tv_amount_money = 0x7f0918ab;//pcf=2131302571
  public static final int tv_amount_name = 0x7f0918ac;//pcf=2131302572
  public static final int tv_analyse = 0x7f0918ad;//pcf=2131302573
  public static final int tv_annual_income = 0x7f0918ae;//pcf=2131302574
  /**
   * tv_answer10 sorts as a string, so it takes 0x7f0918b0, between tv_answer1 (0x7f0918af) and
   * tv_answer2 (0x7f0918b1). From tv_answer2 to tv_answer9 the value is tv_answer1 plus the
   * number, and tv_answer10 is tv_answer1 plus 1.
   */
  public static final int tv_answer1 = 0x7f0918af;//pcf=2131302575
  public static final int tv_answer10 = 0x7f0918b0;//pcf=2131302576
  public static final int tv_answer2 = 0x7f0918b1;//pcf=2131302577
  public static final int tv_answer3 = 0x7f0918b2;//pcf=2131302578
  public static final int tv_answer4 = 0x7f0918b3;//pcf=2131302579
  public static final int tv_answer5 = 0x7f0918b4;//pcf=2131302580
  public static final int tv_answer6 = 0x7f0918b5;//pcf=2131302581
  public static final int tv_answer7 = 0x7f0918b6;//pcf=2131302582
  public static final int tv_answer8 = 0x7f0918b7;//pcf=2131302583
  public static final int tv_answer9 = 0x7f0918b8;//pcf=2131302584
  public static final int tv_approriateness = 0x7f0918b9;//pcf=2131302585
  /**
   * Underscore sorts below lowercase letters, so the whole tv_ava_ group (0x7f0918ba to
   * 0x7f0918c0) comes before tv_avacount (0x7f0918c1), where the next character is 'c' (0x63)
   * rather than '_' (0x5F).
   */
  public static final int tv_ava_count = 0x7f0918ba;//pcf=2131302586
  public static final int tv_ava_count_name = 0x7f0918bb;//pcf=2131302587
  public static final int tv_ava_krje = 0x7f0918bc;//pcf=2131302588
  public static final int tv_ava_max_loss = 0x7f0918bd;//pcf=2131302589
  public static final int tv_ava_name = 0x7f0918be;//pcf=2131302590
  public static final int tv_ava_num = 0x7f0918bf;//pcf=2131302591
  /**
   * tv_ava_num and tv_ava_num_large are adjacent, 0x7f0918bf and 0x7f0918c0, because the shorter
   * name is a prefix of the longer one. The same pairing of a base name with a _large suffix
   * recurs for tv_cj, tv_dt and tv_limit.
   */
  public static final int tv_ava_num_large = 0x7f0918c0;//pcf=2131302592
  public static final int tv_avacount = 0x7f0918c1;//pcf=2131302593
  public static final int tv_available_funds = 0x7f0918c2;//pcf=2131302594
  public static final int tv_avanum = 0x7f0918c3;//pcf=2131302595
  public static final int tv_avilable = 0x7f0918c4;//pcf=2131302596
  public static final int tv_balance = 0x7f0918c5;//pcf=2131302597
  public static final int tv_bank_in = 0x7f0918c6;//pcf=2131302598
  public static final int tv_bank_out = 0x7f0918c7;//pcf=2131302599
  public static final int tv_batch_add = 0x7f0918c8;//pcf=2131302600
  public static final int tv_bczyfs = 0x7f0918c9;//pcf=2131302601
  public static final int tv_bczysl = 0x7f0918ca;//pcf=2131302602
  public static final int tv_bd = 0x7f0918cb;//pcf=2131302603
  public static final int tv_begintime = 0x7f0918cc;//pcf=2131302604
  public static final int tv_biao = 0x7f0918cd;//pcf=2131302605
  public static final int tv_bkrg_title = 0x7f0918ce;//pcf=2131302606
  public static final int tv_black = 0x7f0918cf;//pcf=2131302607
  public static final int tv_bond_price = 0x7f0918d0;//pcf=2131302608
  public static final int tv_bond_ratio = 0x7f0918d1;//pcf=2131302609
  public static final int tv_bond_space = 0x7f0918d2;//pcf=2131302610
  public static final int tv_bond_space_rate = 0x7f0918d3;//pcf=2131302611
  public static final int tv_book = 0x7f0918d4;//pcf=2131302612
  public static final int tv_book_value = 0x7f0918d5;//pcf=2131302613
  public static final int tv_bottom = 0x7f0918d6;//pcf=2131302614
  /**
   * tv_bottomTip (0x7f0918d7) and tv_bottom_tip (0x7f0918db) are distinct constants four values
   * apart. The three tv_bottom_ names before tv_bottom_tip sort between them because 'T' (0x54) is
   * lower than '_' and 'p' is lower than 't'.
   */
  public static final int tv_bottomTip = 0x7f0918d7;//pcf=2131302615
  public static final int tv_bottom_plate_name = 0x7f0918d8;//pcf=2131302616
  public static final int tv_bottom_plate_value = 0x7f0918d9;//pcf=2131302617
  public static final int tv_bottom_time_value = 0x7f0918da;//pcf=2131302618
  public static final int tv_bottom_tip = 0x7f0918db;//pcf=2131302619
  public static final int tv_bouns = 0x7f0918dc;//pcf=2131302620
  public static final int tv_btn_message = 0x7f0918dd;//pcf=2131302621
  public static final int tv_business = 0x7f0918de;//pcf=2131302622
  public static final int tv_buy = 0x7f0918df;//pcf=2131302623
  /**
   * The first three buy levels each have name, num and price constants. Levels 4 and 5 have only
   * num and price, so tv_buy3_price (0x7f0918e8) is followed directly by tv_buy4_num (0x7f0918e9),
   * and there is no slot for a level-4 or level-5 name.
   */
  public static final int tv_buy1_name = 0x7f0918e0;//pcf=2131302624
  public static final int tv_buy1_num = 0x7f0918e1;//pcf=2131302625
  public static final int tv_buy1_price = 0x7f0918e2;//pcf=2131302626
  public static final int tv_buy2_name = 0x7f0918e3;//pcf=2131302627
  public static final int tv_buy2_num = 0x7f0918e4;//pcf=2131302628
  public static final int tv_buy2_price = 0x7f0918e5;//pcf=2131302629
  public static final int tv_buy3_name = 0x7f0918e6;//pcf=2131302630
  public static final int tv_buy3_num = 0x7f0918e7;//pcf=2131302631
  public static final int tv_buy3_price = 0x7f0918e8;//pcf=2131302632
  public static final int tv_buy4_num = 0x7f0918e9;//pcf=2131302633
  public static final int tv_buy4_price = 0x7f0918ea;//pcf=2131302634
  public static final int tv_buy5_num = 0x7f0918eb;//pcf=2131302635
  public static final int tv_buy5_price = 0x7f0918ec;//pcf=2131302636
  /**
   * tv_buyTime lands after every tv_buy<digit> name and before every tv_buy_ name, because 'T'
   * (0x54) is above the digits (0x30 to 0x39) and below '_' (0x5F). It gets 0x7f0918ed.
   */
  public static final int tv_buyTime = 0x7f0918ed;//pcf=2131302637
  public static final int tv_buy_count = 0x7f0918ee;//pcf=2131302638
  public static final int tv_buy_j = 0x7f0918ef;//pcf=2131302639
  public static final int tv_buy_j_title = 0x7f0918f0;//pcf=2131302640
  public static final int tv_buy_l = 0x7f0918f1;//pcf=2131302641
  public static final int tv_buy_l_title = 0x7f0918f2;//pcf=2131302642
  public static final int tv_buy_price = 0x7f0918f3;//pcf=2131302643
  public static final int tv_buy_start_point = 0x7f0918f4;//pcf=2131302644
  public static final int tv_buy_tip = 0x7f0918f5;//pcf=2131302645
  public static final int tv_bz = 0x7f0918f6;//pcf=2131302646
  public static final int tv_calmIncome = 0x7f0918f7;//pcf=2131302647
  public static final int tv_calmInput = 0x7f0918f8;//pcf=2131302648
  /**
   * tv_can is a prefix of the next three names, which carry capital letters ('B', 'N', 'T'). Those
   * sort below lowercase 'c', so tv_canTransfer (0x7f0918fc) still comes before tv_cancel
   * (0x7f0918fd).
   */
  public static final int tv_can = 0x7f0918f9;//pcf=2131302649
  public static final int tv_canBuyBack = 0x7f0918fa;//pcf=2131302650
  public static final int tv_canName = 0x7f0918fb;//pcf=2131302651
  public static final int tv_canTransfer = 0x7f0918fc;//pcf=2131302652
  /**
   * tv_cancel (0x7f0918fd), tv_cancel_structured, tv_cancel_top and tv_cancle (0x7f091900) are
   * four separate constants. The two similar spellings are not interchangeable, because each maps
   * to its own value.
   */
  public static final int tv_cancel = 0x7f0918fd;//pcf=2131302653
  public static final int tv_cancel_structured = 0x7f0918fe;//pcf=2131302654
  public static final int tv_cancel_top = 0x7f0918ff;//pcf=2131302655
  /**
   * Here the low 16 bits carry from 0x18ff to 0x1900. The decimal goes from 2131302655 to
   * 2131302656, so the value still rises by one and the 0x7f09 upper half is unaffected.
   */
  public static final int tv_cancle = 0x7f091900;//pcf=2131302656
  /**
   * tv_capital (0x7f091901) and tv_captial (0x7f091904) are different constants, three values
   * apart. tv_capital_available and tv_capital_unit sort between them because "capi" is lower than
   * "capt".
   */
  public static final int tv_capital = 0x7f091901;//pcf=2131302657
  public static final int tv_capital_available = 0x7f091902;//pcf=2131302658
  public static final int tv_capital_unit = 0x7f091903;//pcf=2131302659
  public static final int tv_captial = 0x7f091904;//pcf=2131302660
  public static final int tv_category = 0x7f091905;//pcf=2131302661
  public static final int tv_category_name = 0x7f091906;//pcf=2131302662
  public static final int tv_cause = 0x7f091907;//pcf=2131302663
  public static final int tv_cb = 0x7f091908;//pcf=2131302664
  public static final int tv_cc = 0x7f091909;//pcf=2131302665
  public static final int tv_cert_effective_date = 0x7f09190a;//pcf=2131302666
  public static final int tv_cert_expire_date = 0x7f09190b;//pcf=2131302667
  public static final int tv_cert_last_login_date = 0x7f09190c;//pcf=2131302668
  public static final int tv_cert_state = 0x7f09190d;//pcf=2131302669
  public static final int tv_cgts = 0x7f09190e;//pcf=2131302670
  public static final int tv_chaifen_structured = 0x7f09190f;//pcf=2131302671
  public static final int tv_change = 0x7f091910;//pcf=2131302672
  public static final int tv_change_server = 0x7f091911;//pcf=2131302673
  public static final int tv_chatcontent = 0x7f091912;//pcf=2131302674
  public static final int tv_check_tip = 0x7f091913;//pcf=2131302675
  public static final int tv_circle = 0x7f091914;//pcf=2131302676
  /**
   * tv_cj, tv_cj_large, tv_cje and tv_cjl take consecutive values from 0x7f091915. The _large
   * variant precedes tv_cje because '_' (0x5F) is lower than 'e' (0x65).
   */
  public static final int tv_cj = 0x7f091915;//pcf=2131302677
  public static final int tv_cj_large = 0x7f091916;//pcf=2131302678
  public static final int tv_cje = 0x7f091917;//pcf=2131302679
  public static final int tv_cjl = 0x7f091918;//pcf=2131302680
  public static final int tv_ckcjj = 0x7f091919;//pcf=2131302681
  public static final int tv_clear = 0x7f09191a;//pcf=2131302682
  public static final int tv_close_time = 0x7f09191b;//pcf=2131302683
  public static final int tv_cloud_id = 0x7f09191c;//pcf=2131302684
  public static final int tv_cloud_msg = 0x7f09191d;//pcf=2131302685
  public static final int tv_cloud_strategy_notice = 0x7f09191e;//pcf=2131302686
  public static final int tv_code = 0x7f09191f;//pcf=2131302687
  public static final int tv_codeName = 0x7f091920;//pcf=2131302688
  public static final int tv_codehz = 0x7f091921;//pcf=2131302689
  public static final int tv_commit = 0x7f091922;//pcf=2131302690
  public static final int tv_concept = 0x7f091923;//pcf=2131302691
  public static final int tv_condition = 0x7f091924;//pcf=2131302692
  public static final int tv_confirm = 0x7f091925;//pcf=2131302693
  public static final int tv_confirmFee = 0x7f091926;//pcf=2131302694
  public static final int tv_confirmMoney = 0x7f091927;//pcf=2131302695
  public static final int tv_confirmNetVal = 0x7f091928;//pcf=2131302696
  public static final int tv_confirmShare = 0x7f091929;//pcf=2131302697
  public static final int tv_confirmTime = 0x7f09192a;//pcf=2131302698
  public static final int tv_contactName = 0x7f09192b;//pcf=2131302699
  public static final int tv_content = 0x7f09192c;//pcf=2131302700
  public static final int tv_continue = 0x7f09192d;//pcf=2131302701
  public static final int tv_contract = 0x7f09192e;//pcf=2131302702
  public static final int tv_contract_left = 0x7f09192f;//pcf=2131302703
  public static final int tv_contract_right = 0x7f091930;//pcf=2131302704
  public static final int tv_convert_start_date = 0x7f091931;//pcf=2131302705
  public static final int tv_count = 0x7f091932;//pcf=2131302706
  public static final int tv_count_hz = 0x7f091933;//pcf=2131302707
  public static final int tv_count_section = 0x7f091934;//pcf=2131302708
  public static final int tv_current = 0x7f091935;//pcf=2131302709
  public static final int tv_currentScale = 0x7f091936;//pcf=2131302710
  public static final int tv_current_price = 0x7f091937;//pcf=2131302711
  public static final int tv_custom = 0x7f091938;//pcf=2131302712
  public static final int tv_customer_account = 0x7f091939;//pcf=2131302713
  public static final int tv_customer_name = 0x7f09193a;//pcf=2131302714
  public static final int tv_customer_risklevel = 0x7f09193b;//pcf=2131302715
  public static final int tv_cycle = 0x7f09193c;//pcf=2131302716
  public static final int tv_cycle_val = 0x7f09193d;//pcf=2131302717
  public static final int tv_data = 0x7f09193e;//pcf=2131302718
  /**
   * tv_date and its four numbered forms run from 0x7f09193f to 0x7f091943. With single digits
   * only, the string order and the numeric order agree, so tv_dateN equals tv_date plus N.
   */
  public static final int tv_date = 0x7f09193f;//pcf=2131302719
  public static final int tv_date1 = 0x7f091940;//pcf=2131302720
  public static final int tv_date2 = 0x7f091941;//pcf=2131302721
  public static final int tv_date3 = 0x7f091942;//pcf=2131302722
  public static final int tv_date4 = 0x7f091943;//pcf=2131302723
  public static final int tv_day = 0x7f091944;//pcf=2131302724
  public static final int tv_dbpmc = 0x7f091945;//pcf=2131302725
  public static final int tv_dbpmr = 0x7f091946;//pcf=2131302726
  public static final int tv_deadline = 0x7f091947;//pcf=2131302727
  public static final int tv_dealNum = 0x7f091948;//pcf=2131302728
  public static final int tv_dealPrice = 0x7f091949;//pcf=2131302729
  public static final int tv_deal_business_code = 0x7f09194a;//pcf=2131302730
  public static final int tv_deal_business_name = 0x7f09194b;//pcf=2131302731
  public static final int tv_deal_day = 0x7f09194c;//pcf=2131302732
  public static final int tv_deal_man_code = 0x7f09194d;//pcf=2131302733
  public static final int tv_deal_man_name = 0x7f09194e;//pcf=2131302734
  public static final int tv_deal_mode = 0x7f09194f;//pcf=2131302735
  public static final int tv_delete = 0x7f091950;//pcf=2131302736
  public static final int tv_delivery_note = 0x7f091951;//pcf=2131302737
  public static final int tv_delta = 0x7f091952;//pcf=2131302738
  public static final int tv_depart = 0x7f091953;//pcf=2131302739
  public static final int tv_des = 0x7f091954;//pcf=2131302740
  public static final int tv_des_extend = 0x7f091955;//pcf=2131302741
  public static final int tv_describe = 0x7f091956;//pcf=2131302742
  /**
   * tv_describe1 to tv_describe4 follow tv_describe (0x7f091956) at 0x7f091957 to 0x7f09195a.
   * tv_description comes after them because the digits sort below 'i'.
   */
  public static final int tv_describe1 = 0x7f091957;//pcf=2131302743
  public static final int tv_describe2 = 0x7f091958;//pcf=2131302744
  public static final int tv_describe3 = 0x7f091959;//pcf=2131302745
  public static final int tv_describe4 = 0x7f09195a;//pcf=2131302746
  public static final int tv_description = 0x7f09195b;//pcf=2131302747
  public static final int tv_detail = 0x7f09195c;//pcf=2131302748
  public static final int tv_detailTip = 0x7f09195d;//pcf=2131302749
  public static final int tv_device_band = 0x7f09195e;//pcf=2131302750
  public static final int tv_device_id = 0x7f09195f;//pcf=2131302751
  public static final int tv_disagree = 0x7f091960;//pcf=2131302752
  public static final int tv_doubleWeek = 0x7f091961;//pcf=2131302753
  public static final int tv_down = 0x7f091962;//pcf=2131302754
  public static final int tv_down_limited = 0x7f091963;//pcf=2131302755
  public static final int tv_dp_name = 0x7f091964;//pcf=2131302756
  public static final int tv_dq_date = 0x7f091965;//pcf=2131302757
  public static final int tv_dq_date_name = 0x7f091966;//pcf=2131302758
  public static final int tv_dq_flag = 0x7f091967;//pcf=2131302759
  public static final int tv_dqed = 0x7f091968;//pcf=2131302760
  public static final int tv_dqrq = 0x7f091969;//pcf=2131302761
  public static final int tv_drawer_ICP_NO = 0x7f09196a;//pcf=2131302762
  public static final int tv_drcrzj = 0x7f09196b;//pcf=2131302763
  public static final int tv_dt = 0x7f09196c;//pcf=2131302764
  public static final int tv_dt_large = 0x7f09196d;//pcf=2131302765
  public static final int tv_dtj = 0x7f09196e;//pcf=2131302766
  public static final int tv_dtjc = 0x7f09196f;//pcf=2131302767
  public static final int tv_dtzc = 0x7f091970;//pcf=2131302768
  public static final int tv_dw = 0x7f091971;//pcf=2131302769
  public static final int tv_dzjrd = 0x7f091972;//pcf=2131302770
  public static final int tv_edbg = 0x7f091973;//pcf=2131302771
  public static final int tv_edit = 0x7f091974;//pcf=2131302772
  public static final int tv_edxs = 0x7f091975;//pcf=2131302773
  public static final int tv_edye = 0x7f091976;//pcf=2131302774
  /**
   * tv_empty (0x7f091977) precedes tv_emptyDate (0x7f091978) as its prefix. Likewise tv_end,
   * tv_endDate, tv_end_date and tv_end_date_2 below are four distinct values, 0x7f091979 to
   * 0x7f09197c.
   */
  public static final int tv_empty = 0x7f091977;//pcf=2131302775
  public static final int tv_emptyDate = 0x7f091978;//pcf=2131302776
  public static final int tv_end = 0x7f091979;//pcf=2131302777
  public static final int tv_endDate = 0x7f09197a;//pcf=2131302778
  public static final int tv_end_date = 0x7f09197b;//pcf=2131302779
  public static final int tv_end_date_2 = 0x7f09197c;//pcf=2131302780
  public static final int tv_end_val = 0x7f09197d;//pcf=2131302781
  public static final int tv_endtime = 0x7f09197e;//pcf=2131302782
  public static final int tv_exchange_name = 0x7f09197f;//pcf=2131302783
  public static final int tv_expectProfit = 0x7f091980;//pcf=2131302784
  public static final int tv_expected_return = 0x7f091981;//pcf=2131302785
  public static final int tv_fail = 0x7f091982;//pcf=2131302786
  public static final int tv_fail_content = 0x7f091983;//pcf=2131302787
  public static final int tv_fc = 0x7f091984;//pcf=2131302788
  public static final int tv_fee = 0x7f091985;//pcf=2131302789
  public static final int tv_festbuy = 0x7f091986;//pcf=2131302790
  public static final int tv_festsell = 0x7f091987;//pcf=2131302791
  public static final int tv_finger_status = 0x7f091988;//pcf=2131302792
  public static final int tv_first_name = 0x7f091989;//pcf=2131302793
  public static final int tv_flod_title = 0x7f09198a;//pcf=2131302794
  public static final int tv_foot = 0x7f09198b;//pcf=2131302795
  /**
   * tv_forgetPwd sorts before tv_forgetkhh and tv_forgetpass because capital 'P' (0x50) is below
   * any lowercase letter. The three get 0x7f09198c, 0x7f09198d and 0x7f09198e.
   */
  public static final int tv_forgetPwd = 0x7f09198c;//pcf=2131302796
  public static final int tv_forgetkhh = 0x7f09198d;//pcf=2131302797
  public static final int tv_forgetpass = 0x7f09198e;//pcf=2131302798
  public static final int tv_function = 0x7f09198f;//pcf=2131302799
  public static final int tv_function_name = 0x7f091990;//pcf=2131302800
  public static final int tv_fundCode = 0x7f091991;//pcf=2131302801
  public static final int tv_fundName = 0x7f091992;//pcf=2131302802
  /**
   * The four numbered fund names (0x7f091993 to 0x7f091996) and the four numbered fund values
   * (0x7f091997 to 0x7f09199a) form two separate blocks. So tv_fund_valuesN equals tv_fund_nameN
   * plus 4.
   */
  public static final int tv_fund_name1 = 0x7f091993;//pcf=2131302803
  public static final int tv_fund_name2 = 0x7f091994;//pcf=2131302804
  public static final int tv_fund_name3 = 0x7f091995;//pcf=2131302805
  public static final int tv_fund_name4 = 0x7f091996;//pcf=2131302806
  public static final int tv_fund_values1 = 0x7f091997;//pcf=2131302807
  public static final int tv_fund_values2 = 0x7f091998;//pcf=2131302808
  public static final int tv_fund_values3 = 0x7f091999;//pcf=2131302809
  public static final int tv_fund_values4 = 0x7f09199a;//pcf=2131302810
  public static final int tv_fxcslx = 0x7f09199b;//pcf=2131302811
  public static final int tv_gddhzkr = 0x7f09199c;//pcf=2131302812
  public static final int tv_get = 0x7f09199d;//pcf=2131302813
  public static final int tv_getProAndLoss = 0x7f09199e;//pcf=2131302814
  public static final int tv_getQuestion = 0x7f09199f;//pcf=2131302815
  /**
   * Each tv_ggt_ value constant is immediately followed by its _title constant, because the title
   * name extends the value name. That gives the pairs 0x7f0919a0/0x7f0919a1, 0x7f0919a2/0x7f0919a3
   * and 0x7f0919a4/0x7f0919a5.
   */
  public static final int tv_ggt_60 = 0x7f0919a0;//pcf=2131302816
  public static final int tv_ggt_60_title = 0x7f0919a1;//pcf=2131302817
  public static final int tv_ggt_rate = 0x7f0919a2;//pcf=2131302818
  public static final int tv_ggt_rate_title = 0x7f0919a3;//pcf=2131302819
  public static final int tv_ggt_value = 0x7f0919a4;//pcf=2131302820
  public static final int tv_ggt_value_title = 0x7f0919a5;//pcf=2131302821
  public static final int tv_ghje = 0x7f0919a6;//pcf=2131302822
  public static final int tv_ghrq = 0x7f0919a7;//pcf=2131302823
  public static final int tv_goal = 0x7f0919a8;//pcf=2131302824
  public static final int tv_group_name = 0x7f0919a9;//pcf=2131302825
  public static final int tv_gu = 0x7f0919aa;//pcf=2131302826
  public static final int tv_guide = 0x7f0919ab;//pcf=2131302827
  public static final int tv_have_end = 0x7f0919ac;//pcf=2131302828
  public static final int tv_head = 0x7f0919ad;//pcf=2131302829
  public static final int tv_header_reason = 0x7f0919ae;//pcf=2131302830
  public static final int tv_header_tag = 0x7f0919af;//pcf=2131302831
  public static final int tv_hebing_structured = 0x7f0919b0;//pcf=2131302832
  public static final int tv_help = 0x7f0919b1;//pcf=2131302833
  public static final int tv_high = 0x7f0919b2;//pcf=2131302834
  public static final int tv_high_val = 0x7f0919b3;//pcf=2131302835
  public static final int tv_hint = 0x7f0919b4;//pcf=2131302836
  public static final int tv_hold = 0x7f0919b5;//pcf=2131302837
  public static final int tv_holdPosDays = 0x7f0919b6;//pcf=2131302838
  public static final int tv_holding = 0x7f0919b7;//pcf=2131302839
  public static final int tv_holdnum = 0x7f0919b8;//pcf=2131302840
  public static final int tv_host = 0x7f0919b9;//pcf=2131302841
  public static final int tv_hq = 0x7f0919ba;//pcf=2131302842
  public static final int tv_hs = 0x7f0919bb;//pcf=2131302843
  public static final int tv_in = 0x7f0919bc;//pcf=2131302844
  public static final int tv_income10 = 0x7f0919bd;//pcf=2131302845
  public static final int tv_index = 0x7f0919be;//pcf=2131302846
  public static final int tv_infomation = 0x7f0919bf;//pcf=2131302847
  public static final int tv_input = 0x7f0919c0;//pcf=2131302848
  public static final int tv_inquiryBalance = 0x7f0919c1;//pcf=2131302849
  public static final int tv_inst = 0x7f0919c2;//pcf=2131302850
  public static final int tv_intoCode = 0x7f0919c3;//pcf=2131302851
  public static final int tv_introduce = 0x7f0919c4;//pcf=2131302852
  public static final int tv_invest = 0x7f0919c5;//pcf=2131302853
  public static final int tv_invest_kind = 0x7f0919c6;//pcf=2131302854
  public static final int tv_invest_sign = 0x7f0919c7;//pcf=2131302855
  public static final int tv_invest_term = 0x7f0919c8;//pcf=2131302856
  public static final int tv_invest_val = 0x7f0919c9;//pcf=2131302857
  public static final int tv_investment = 0x7f0919ca;//pcf=2131302858
  public static final int tv_investment_expert = 0x7f0919cb;//pcf=2131302859
  public static final int tv_investment_value = 0x7f0919cc;//pcf=2131302860
  public static final int tv_ip = 0x7f0919cd;//pcf=2131302861
  public static final int tv_item_content = 0x7f0919ce;//pcf=2131302862
  public static final int tv_item_hf = 0x7f0919cf;//pcf=2131302863
  public static final int tv_item_ll = 0x7f0919d0;//pcf=2131302864
  public static final int tv_item_name = 0x7f0919d1;//pcf=2131302865
  public static final int tv_item_num = 0x7f0919d2;//pcf=2131302866
  public static final int tv_item_time = 0x7f0919d3;//pcf=2131302867
  public static final int tv_jdtzb = 0x7f0919d4;//pcf=2131302868
  public static final int tv_jktzb = 0x7f0919d5;//pcf=2131302869
  public static final int tv_jrzlzjlx = 0x7f0919d6;//pcf=2131302870
  public static final int tv_jyfy = 0x7f0919d7;//pcf=2131302871
  /**
   * String order places the 5 group after the 10 and 20 groups, because '1' and '2' sort below
   * '5'. The pairs therefore take 0x7f0919d8 to 0x7f0919dd in the order 10, 20, 5, each followed
   * by its _title constant.
   */
  public static final int tv_jzjlr_10 = 0x7f0919d8;//pcf=2131302872
  public static final int tv_jzjlr_10_title = 0x7f0919d9;//pcf=2131302873
  public static final int tv_jzjlr_20 = 0x7f0919da;//pcf=2131302874
  public static final int tv_jzjlr_20_title = 0x7f0919db;//pcf=2131302875
  public static final int tv_jzjlr_5 = 0x7f0919dc;//pcf=2131302876
  public static final int tv_jzjlr_5_title = 0x7f0919dd;//pcf=2131302877
  public static final int tv_kcbzz_hint = 0x7f0919de;//pcf=2131302878
  public static final int tv_keep = 0x7f0919df;//pcf=2131302879
  public static final int tv_keyboard_name = 0x7f0919e0;//pcf=2131302880
  public static final int tv_khcn = 0x7f0919e1;//pcf=2131302881
  public static final int tv_kqzj = 0x7f0919e2;//pcf=2131302882
  public static final int tv_kqzj_name = 0x7f0919e3;//pcf=2131302883
  public static final int tv_ksqedsx = 0x7f0919e4;//pcf=2131302884
  public static final int tv_ktjc = 0x7f0919e5;//pcf=2131302885
  public static final int tv_ktzc = 0x7f0919e6;//pcf=2131302886
  public static final int tv_kyye = 0x7f0919e7;//pcf=2131302887
  public static final int tv_kyzj = 0x7f0919e8;//pcf=2131302888
  public static final int tv_kzysl = 0x7f0919e9;//pcf=2131302889
  public static final int tv_label = 0x7f0919ea;//pcf=2131302890
  public static final int tv_large = 0x7f0919eb;//pcf=2131302891
  public static final int tv_lb = 0x7f0919ec;//pcf=2131302892
  /**
   * Each left-side buy and sale name is followed by its _num and _num_title forms before its own
   * _title form, because "_n" is lower than "_t". For example, tv_left_buy (0x7f0919ed) is
   * followed by tv_left_buy_num (0x7f0919ee), tv_left_buy_num_title (0x7f0919ef) and
   * tv_left_buy_title (0x7f0919f0).
   */
  public static final int tv_left_buy = 0x7f0919ed;//pcf=2131302893
  public static final int tv_left_buy_num = 0x7f0919ee;//pcf=2131302894
  public static final int tv_left_buy_num_title = 0x7f0919ef;//pcf=2131302895
  public static final int tv_left_buy_title = 0x7f0919f0;//pcf=2131302896
  public static final int tv_left_name = 0x7f0919f1;//pcf=2131302897
  public static final int tv_left_plate_name = 0x7f0919f2;//pcf=2131302898
  public static final int tv_left_plate_value = 0x7f0919f3;//pcf=2131302899
  public static final int tv_left_sale = 0x7f0919f4;//pcf=2131302900
  public static final int tv_left_sale_num = 0x7f0919f5;//pcf=2131302901
  public static final int tv_left_sale_num_title = 0x7f0919f6;//pcf=2131302902
  public static final int tv_left_sale_title = 0x7f0919f7;//pcf=2131302903
  public static final int tv_left_time_value = 0x7f0919f8;//pcf=2131302904
  public static final int tv_left_zx = 0x7f0919f9;//pcf=2131302905
  public static final int tv_left_zx_title = 0x7f0919fa;//pcf=2131302906
  public static final int tv_level = 0x7f0919fb;//pcf=2131302907
  public static final int tv_level2_end = 0x7f0919fc;//pcf=2131302908
  /**
   * tv_limit, tv_limit2, tv_limit_large and tv_limit_large2 take four consecutive values from
   * 0x7f0919fd. The digit forms come before the underscore forms, and the run crosses the 0x19ff
   * to 0x1a00 carry at tv_limit_large2.
   */
  public static final int tv_limit = 0x7f0919fd;//pcf=2131302909
  public static final int tv_limit2 = 0x7f0919fe;//pcf=2131302910
  public static final int tv_limit_large = 0x7f0919ff;//pcf=2131302911
  public static final int tv_limit_large2 = 0x7f091a00;//pcf=2131302912
  public static final int tv_list_tip = 0x7f091a01;//pcf=2131302913
  public static final int tv_ll = 0x7f091a02;//pcf=2131302914
  public static final int tv_loading = 0x7f091a03;//pcf=2131302915
  public static final int tv_local_flag = 0x7f091a04;//pcf=2131302916
  public static final int tv_lock = 0x7f091a05;//pcf=2131302917
  public static final int tv_login = 0x7f091a06;//pcf=2131302918
  /**
   * tv_low (0x7f091a07) and tv_low_val (0x7f091a08) mirror tv_high and tv_high_val at 0x7f0919b2
   * and 0x7f0919b3. In each pair the value variant is the base constant plus 1.
   */
  public static final int tv_low = 0x7f091a07;//pcf=2131302919
  public static final int tv_low_val = 0x7f091a08;//pcf=2131302920
  public static final int tv_lsh = 0x7f091a09;//pcf=2131302921
  public static final int tv_ltsz = 0x7f091a0a;//pcf=2131302922
  public static final int tv_ma = 0x7f091a0b;//pcf=2131302923
  /**
   * This is the last constant in the run. 0x7f091a0c is 2131296256 plus 6668, which is 2131302924.
   * Counting from 0x1839 to 0x1a0c inclusive gives 468 constants, one per declaration from tvSpeed
   * to here.
   */
  public static final int tv_mac = 0x7f091a0c;//pcf=2131302924
}
