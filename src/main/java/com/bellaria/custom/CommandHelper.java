/*
 * Builds a fixed catalogue of remote-control commands, each pairing a numeric index, a display
 * title and a newline-terminated command line, and exposes it by index lookup or as a whole list.
 * The constructor fills the list once through initCommand, which appends every entry and then
 * sorts the list by title, so list position and index are unrelated after construction. getCommand
 * finds an entry by index with a linear scan over that sorted list, and getCommandList hands out
 * the same list object, so callers see and share one mutable collection.
 */
package com.bellaria.custom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Owns the command list; every public method reads or changes the single mCmdList field, and no
 * synchronization is applied to it.
 */
public class CommandHelper {
	
	/**
	 * Kept in title order once initCommand returns; the index stored inside each entry, not its
	 * position here, is the lookup key used by getCommand.
	 */
	private ArrayList<CustomCommand> mCmdList;

	/**
	 * The list must exist before initCommand runs, because initCommand only appends to it and
	 * would fail on a null field.
	 */
	public CommandHelper()
	{
		mCmdList = new ArrayList<CustomCommand>();
		initCommand();
	}
	
	/**
	 * Adds each group's entries under a shared title prefix, then sorts. It is public and appends
	 * without clearing, so a second call leaves two entries per index, and getCommand then returns
	 * whichever of the pair comes first in sorted order. Indices run 0 to 76 and then 100 to 195
	 * with no repeats within one call, so 77 to 99 and any value above 195 find nothing.
	 */
	public void initCommand()
	{
		// Title is reassigned before each group, so every entry's label is built as the group
		// prefix plus a short action name.
		String Title = "아프리카TV - ";	//아프리카TV 명령
		// Each command string is one line ending in a newline; its first word is REMOCON or
		// KEYBOARD, and the rest names the target and the action.
		mCmdList.add(new CustomCommand(0, Title + "볼륨UP", "REMOCON AFTV VOLUP\n"));
		mCmdList.add(new CustomCommand(1, Title + "볼륨DN", "REMOCON AFTV VOLDOWN\n"));
		mCmdList.add(new CustomCommand(2, Title + "방송보기", "REMOCON AFTV PLAY\n"));
		mCmdList.add(new CustomCommand(3, Title + "전체화면", "REMOCON AFTV FULLSCREEN\n"));
		mCmdList.add(new CustomCommand(4, Title + "화면1배", "REMOCON AFTV 1TIMESCREEN\n"));
		mCmdList.add(new CustomCommand(5, Title + "화면2배", "REMOCON AFTV 2TIMESCREEN\n"));
		mCmdList.add(new CustomCommand(6, Title + "꽉찬화면", "REMOCON AFTV LARGESCREEN\n"));		
		Title = "알송 - ";				//알송 명령
		mCmdList.add(new CustomCommand(7, Title + "전원", "REMOCON ALSONG POWERON\n"));
		mCmdList.add(new CustomCommand(8, Title + "볼륨UP", "REMOCON ALSONG VOLUP\n"));
		mCmdList.add(new CustomCommand(9, Title + "볼륨DN", "REMOCON ALSONG VOLDOWN\n"));
		mCmdList.add(new CustomCommand(10, Title + "음소거", "REMOCON ALSONG MUTE\n"));
		mCmdList.add(new CustomCommand(11, Title + "이전곡", "REMOCON ALSONG PRE\n"));
		mCmdList.add(new CustomCommand(12, Title + "다음곡", "REMOCON ALSONG NEXT\n"));
		mCmdList.add(new CustomCommand(13, Title + "시작/정지", "REMOCON ALSONG PAUSE\n"));
		mCmdList.add(new CustomCommand(14, Title + "정지", "REMOCON ALSONG STOP\n"));
		mCmdList.add(new CustomCommand(15, Title + "<<", "REMOCON ALSONG REW\n"));
		mCmdList.add(new CustomCommand(16, Title + ">>", "REMOCON ALSONG FF\n"));
		Title = "초코플레이어 - ";		//초코플레이어 명령
		mCmdList.add(new CustomCommand(17, Title + "전원", "REMOCON CCP POWERON\n"));
		mCmdList.add(new CustomCommand(18, Title + "볼륨UP", "REMOCON CCP VOLUP\n"));
		mCmdList.add(new CustomCommand(19, Title + "볼륨DN", "REMOCON CCP VOLDOWN\n"));
		mCmdList.add(new CustomCommand(20, Title + "음소거", "REMOCON CCP MUTE\n"));
		mCmdList.add(new CustomCommand(21, Title + "시작/정지", "REMOCON CCP PLAY\n"));
		// Seek steps in several groups send plain arrow-key events rather than a player-specific
		// REMOCON line, so mCmd values repeat across entries (VK_LEFT also appears at 36, 49, 63,
		// 108 and 188); only mIndex tells these apart.
		mCmdList.add(new CustomCommand(22, Title + "되감기", "KEYBOARD VK_LEFT\n"));
		mCmdList.add(new CustomCommand(23, Title + "풀기", "KEYBOARD VK_RIGHT\n"));
		mCmdList.add(new CustomCommand(24, Title + "이전영상", "REMOCON CCP PREMOVIE\n"));
		mCmdList.add(new CustomCommand(25, Title + "다음영상", "REMOCON CCP NEXTMOVIE\n"));
		mCmdList.add(new CustomCommand(26, Title + "전체화면", "REMOCON CCP FULLSCREEN\n"));
		mCmdList.add(new CustomCommand(27, Title + "화면1배", "REMOCON CCP ONETIMESCREEN\n"));
		mCmdList.add(new CustomCommand(28, Title + "화면2배", "REMOCON CCP TWOTIMESCREEN\n"));
		mCmdList.add(new CustomCommand(29, Title + "꽉찬화면", "REMOCON CCP LARGETIMESCREEN\n"));
		Title = "곰플레이어 - ";		//곰플레이어 명령
		mCmdList.add(new CustomCommand(30, Title + "전원", "REMOCON GOM POWERON\n"));
		mCmdList.add(new CustomCommand(31, Title + "볼륨UP", "REMOCON GOM VOLUP\n"));
		mCmdList.add(new CustomCommand(32, Title + "볼륨DN", "REMOCON GOM VOLDOWN\n"));
		mCmdList.add(new CustomCommand(33, Title + "음소거", "REMOCON GOM MUTE\n"));
		mCmdList.add(new CustomCommand(34, Title + "시작/정지", "REMOCON GOM PLAY\n"));
		mCmdList.add(new CustomCommand(35, Title + "간편열기", "REMOCON GOM SIMPLEOPEN\n"));
		mCmdList.add(new CustomCommand(36, Title + "되감기", "KEYBOARD VK_LEFT\n"));
		mCmdList.add(new CustomCommand(37, Title + "풀기", "KEYBOARD VK_RIGHT\n"));
		mCmdList.add(new CustomCommand(38, Title + "이전영상", "REMOCON GOM PREMOVIE\n"));
		mCmdList.add(new CustomCommand(39, Title + "다음영상", "REMOCON GOM NEXTMOVIE\n"));
		mCmdList.add(new CustomCommand(40, Title + "전체화면", "REMOCON GOM FULLSCREEN\n"));
		mCmdList.add(new CustomCommand(41, Title + "화면1배", "REMOCON GOM ONETIMESCREEN\n"));
		mCmdList.add(new CustomCommand(42, Title + "화면2배", "REMOCON GOM TWOTIMESCREEN\n"));
		mCmdList.add(new CustomCommand(43, Title + "꽉찬화면", "REMOCON GOM LARGETIMESCREEN\n"));
		Title = "KMPlayer - ";		//KMP 명령
		mCmdList.add(new CustomCommand(44, Title + "전원", "REMOCON KMP POWERON\n"));
		mCmdList.add(new CustomCommand(45, Title + "볼륨UP", "REMOCON KMP VOLUP\n"));
		mCmdList.add(new CustomCommand(46, Title + "볼륨DN", "REMOCON KMP VOLDOWN\n"));
		mCmdList.add(new CustomCommand(47, Title + "음소거", "REMOCON KMP MUTE\n"));
		mCmdList.add(new CustomCommand(48, Title + "시작/정지", "REMOCON KMP PLAY\n"));
		mCmdList.add(new CustomCommand(49, Title + "되감기", "KEYBOARD VK_LEFT\n"));
		mCmdList.add(new CustomCommand(50, Title + "풀기", "KEYBOARD VK_RIGHT\n"));
		mCmdList.add(new CustomCommand(51, Title + "이전영상", "REMOCON KMP PREMOVIE\n"));
		mCmdList.add(new CustomCommand(52, Title + "다음영상", "REMOCON KMP NEXTMOVIE\n"));
		mCmdList.add(new CustomCommand(53, Title + "전체화면", "REMOCON KMP FULLSCREEN\n"));
		mCmdList.add(new CustomCommand(54, Title + "화면1배", "REMOCON KMP ONETIMESCREEN\n"));
		mCmdList.add(new CustomCommand(55, Title + "화면2배", "REMOCON KMP TWOTIMESCREEN\n"));
		mCmdList.add(new CustomCommand(56, Title + "꽉찬화면", "REMOCON KMP LARGETIMESCREEN\n"));
		Title = "다음팟플레이어 - ";	//다음팟 플레이어 명령
		mCmdList.add(new CustomCommand(57, Title + "전원", "REMOCON DPP POWERON\n"));
		mCmdList.add(new CustomCommand(58, Title + "볼륨UP", "REMOCON DPP VOLUP\n"));
		mCmdList.add(new CustomCommand(59, Title + "볼륨DN", "REMOCON DPP VOLDOWN\n"));
		mCmdList.add(new CustomCommand(60, Title + "음소거", "REMOCON DPP MUTE\n"));
		mCmdList.add(new CustomCommand(61, Title + "시작/정지", "REMOCON DPP PLAY\n"));
		mCmdList.add(new CustomCommand(62, Title + "간편열기", "REMOCON DPP SIMPLEOPEN\n"));
		mCmdList.add(new CustomCommand(63, Title + "되감기", "KEYBOARD VK_LEFT\n"));
		mCmdList.add(new CustomCommand(64, Title + "풀기", "KEYBOARD VK_RIGHT\n"));
		mCmdList.add(new CustomCommand(65, Title + "이전영상", "REMOCON DPP PREMOVIE\n"));
		mCmdList.add(new CustomCommand(66, Title + "다음영상", "REMOCON DPP NEXTMOVIE\n"));
		mCmdList.add(new CustomCommand(67, Title + "전체화면", "REMOCON DPP FULLSCREEN\n"));
		mCmdList.add(new CustomCommand(68, Title + "화면1배", "REMOCON DPP ONETIMESCREEN\n"));
		mCmdList.add(new CustomCommand(69, Title + "화면2배", "REMOCON DPP TWOTIMESCREEN\n"));
		mCmdList.add(new CustomCommand(70, Title + "꽉찬화면", "REMOCON DPP LARGETIMESCREEN\n"));
		Title = "파워포인트 - ";		//파워포인트 명령
		mCmdList.add(new CustomCommand(71, Title + "쇼시작", "REMOCON PPT START\n"));
		mCmdList.add(new CustomCommand(72, Title + "쇼종료", "REMOCON PPT END\n"));
		mCmdList.add(new CustomCommand(73, Title + "이전", "REMOCON PPT PREV\n"));
		mCmdList.add(new CustomCommand(74, Title + "다음", "REMOCON PPT NEXT\n"));		
		Title = "윈도우 - ";			//윈도우 명령
		mCmdList.add(new CustomCommand(75, Title + "재시작", "REMOCON WIN REBOOT\n"));
		mCmdList.add(new CustomCommand(76, Title + "종료", "REMOCON WIN POWEROFF\n"));		
		Title = "키보드 - ";			//키보드 명령
		// Keyboard entries start at index 100, leaving a gap after 76; their titles share one
		// prefix, so after sorting they stay together as one block.
		mCmdList.add(new CustomCommand(100, Title + "ESC", "KEYBOARD VK_ESCAPE\n"));
		mCmdList.add(new CustomCommand(101, Title + "엔터", "KEYBOARD VK_RETURN\n"));
		mCmdList.add(new CustomCommand(102, Title + "한/영", "KEYBOARD VK_HANGUL\n"));
		mCmdList.add(new CustomCommand(103, Title + "CAPS", "KEYBOARD VK_CAPITAL\n"));
		mCmdList.add(new CustomCommand(104, Title + "TAB", "KEYBOARD VK_TAB\n"));
		mCmdList.add(new CustomCommand(105, Title + "스페이스", "KEYBOARD VK_SPACE\n"));
		mCmdList.add(new CustomCommand(106, Title + "상", "KEYBOARD VK_UP\n"));
		mCmdList.add(new CustomCommand(107, Title + "하", "KEYBOARD VK_DOWN\n"));
		mCmdList.add(new CustomCommand(108, Title + "좌", "KEYBOARD VK_LEFT\n"));
		mCmdList.add(new CustomCommand(109, Title + "우", "KEYBOARD VK_RIGHT\n"));
		mCmdList.add(new CustomCommand(110, Title + "+", "KEYBOARD VK_ADD\n"));
		mCmdList.add(new CustomCommand(111, Title + "-", "KEYBOARD VK_SUBTRACT\n"));
		mCmdList.add(new CustomCommand(112, Title + "*", "KEYBOARD VK_MULTIPLY\n"));
		mCmdList.add(new CustomCommand(113, Title + "/", "KEYBOARD VK_DIVIDE\n"));
		mCmdList.add(new CustomCommand(114, Title + ".", "KEYBOARD VK_DECIMAL\n"));
		mCmdList.add(new CustomCommand(115, Title + ",", "KEYBOARD VK_OEM_COMMA\n"));
		mCmdList.add(new CustomCommand(116, Title + "F1", "KEYBOARD VK_F1\n"));
		mCmdList.add(new CustomCommand(117, Title + "F2", "KEYBOARD VK_F2\n"));
		mCmdList.add(new CustomCommand(118, Title + "F3", "KEYBOARD VK_F3\n"));
		mCmdList.add(new CustomCommand(119, Title + "F4", "KEYBOARD VK_F4\n"));
		mCmdList.add(new CustomCommand(120, Title + "F5", "KEYBOARD VK_F5\n"));
		mCmdList.add(new CustomCommand(121, Title + "F6", "KEYBOARD VK_F6\n"));
		mCmdList.add(new CustomCommand(122, Title + "F7", "KEYBOARD VK_F7\n"));
		mCmdList.add(new CustomCommand(123, Title + "F8", "KEYBOARD VK_F8\n"));
		mCmdList.add(new CustomCommand(124, Title + "F9", "KEYBOARD VK_F9\n"));
		mCmdList.add(new CustomCommand(125, Title + "F10", "KEYBOARD VK_F10\n"));
		mCmdList.add(new CustomCommand(126, Title + "F11", "KEYBOARD VK_F11\n"));
		mCmdList.add(new CustomCommand(127, Title + "F12", "KEYBOARD VK_F12\n"));
		// The bracketed part of each letter title is the character the same key produces in the
		// Korean layout, shown next to the Latin key name.
		mCmdList.add(new CustomCommand(128, Title + "Q(ㅂ)", "KEYBOARD VK_Q\n"));
		mCmdList.add(new CustomCommand(129, Title + "W(ㅈ)", "KEYBOARD VK_W\n"));
		mCmdList.add(new CustomCommand(130, Title + "E(ㄸ)", "KEYBOARD VK_E\n"));
		mCmdList.add(new CustomCommand(131, Title + "R(ㄱ)", "KEYBOARD VK_R\n"));
		mCmdList.add(new CustomCommand(132, Title + "T(ㅅ)", "KEYBOARD VK_T\n"));
		mCmdList.add(new CustomCommand(133, Title + "Y(ㅛ)", "KEYBOARD VK_Y\n"));
		mCmdList.add(new CustomCommand(134, Title + "U(ㅕ)", "KEYBOARD VK_U\n"));
		mCmdList.add(new CustomCommand(135, Title + "I(ㅑ)", "KEYBOARD VK_I\n"));
		mCmdList.add(new CustomCommand(136, Title + "O(ㅐ)", "KEYBOARD VK_O\n"));
		mCmdList.add(new CustomCommand(137, Title + "P(ㅔ)", "KEYBOARD VK_P\n"));
		mCmdList.add(new CustomCommand(138, Title + "A(ㅁ)", "KEYBOARD VK_A\n"));
		mCmdList.add(new CustomCommand(139, Title + "S(ㄴ)", "KEYBOARD VK_S\n"));
		mCmdList.add(new CustomCommand(140, Title + "D(ㅇ)", "KEYBOARD VK_D\n"));
		mCmdList.add(new CustomCommand(141, Title + "F(ㄹ)", "KEYBOARD VK_F\n"));
		mCmdList.add(new CustomCommand(142, Title + "G(ㅎ)", "KEYBOARD VK_G\n"));
		mCmdList.add(new CustomCommand(143, Title + "H(ㅗ)", "KEYBOARD VK_H\n"));
		mCmdList.add(new CustomCommand(144, Title + "J(ㅓ)", "KEYBOARD VK_J\n"));
		mCmdList.add(new CustomCommand(145, Title + "K(ㅏ)", "KEYBOARD VK_K\n"));
		mCmdList.add(new CustomCommand(146, Title + "L(ㅣ)", "KEYBOARD VK_L\n"));
		mCmdList.add(new CustomCommand(147, Title + "Z(ㅋ)", "KEYBOARD VK_Z\n"));
		mCmdList.add(new CustomCommand(148, Title + "X(ㅌ)", "KEYBOARD VK_X\n"));
		mCmdList.add(new CustomCommand(149, Title + "C(ㅊ)", "KEYBOARD VK_C\n"));
		mCmdList.add(new CustomCommand(150, Title + "V(ㅍ)", "KEYBOARD VK_V\n"));
		mCmdList.add(new CustomCommand(151, Title + "B(ㅠ)", "KEYBOARD VK_B\n"));
		mCmdList.add(new CustomCommand(152, Title + "N(ㅜ)", "KEYBOARD VK_N\n"));
		mCmdList.add(new CustomCommand(153, Title + "M(ㅡ)", "KEYBOARD VK_M\n"));
		mCmdList.add(new CustomCommand(154, Title + "1", "KEYBOARD VK_1\n"));
		mCmdList.add(new CustomCommand(155, Title + "2", "KEYBOARD VK_2\n"));
		mCmdList.add(new CustomCommand(156, Title + "3", "KEYBOARD VK_3\n"));
		mCmdList.add(new CustomCommand(157, Title + "4", "KEYBOARD VK_4\n"));
		mCmdList.add(new CustomCommand(158, Title + "5", "KEYBOARD VK_5\n"));
		mCmdList.add(new CustomCommand(159, Title + "6", "KEYBOARD VK_6\n"));
		mCmdList.add(new CustomCommand(160, Title + "7", "KEYBOARD VK_7\n"));
		mCmdList.add(new CustomCommand(161, Title + "8", "KEYBOARD VK_8\n"));
		mCmdList.add(new CustomCommand(162, Title + "9", "KEYBOARD VK_9\n"));
		mCmdList.add(new CustomCommand(163, Title + "0", "KEYBOARD VK_0\n"));
		mCmdList.add(new CustomCommand(164, Title + "삭제", "KEYBOARD VK_BACK\n"));
		mCmdList.add(new CustomCommand(165, Title + "DEL", "KEYBOARD VK_DELETE\n"));
		mCmdList.add(new CustomCommand(166, Title + "윈도우키", "KEYBOARD VK_LWIN\n"));
		mCmdList.add(new CustomCommand(167, Title + "HOME", "KEYBOARD VK_HOME\n"));
		mCmdList.add(new CustomCommand(168, Title + "END", "KEYBOARD VK_END\n"));
		mCmdList.add(new CustomCommand(169, Title + "PAGE UP", "KEYBOARD VK_PRIOR\n"));
		mCmdList.add(new CustomCommand(170, Title + "PAGE DOWN", "KEYBOARD VK_NEXT\n"));
		mCmdList.add(new CustomCommand(171, Title + "알트", "KEYBOARD VK_MENU\n"));
		mCmdList.add(new CustomCommand(172, Title + "컨트롤", "KEYBOARD VK_CONTROL\n"));
		mCmdList.add(new CustomCommand(173, Title + "쉬프트", "KEYBOARD VK_SHIFT\n"));
		
		// Subtitle commands reuse the prefix of player groups defined above, so once sorted they
		// sit inside those groups even though their indices, 174 to 181, come much later.
		Title = "KMPlayer - ";		//자막명령
		mCmdList.add(new CustomCommand(174, Title + "자막 당기기", "REMOCON KMP PRETEXT\n"));
		mCmdList.add(new CustomCommand(175, Title + "자막 밀기", "REMOCON KMP NEXTTEXT\n"));
		Title = "초코플레이어 - ";
		mCmdList.add(new CustomCommand(176, Title + "자막 당기기", "REMOCON CCP PRETEXT\n"));
		mCmdList.add(new CustomCommand(177, Title + "자막 밀기", "REMOCON CCP NEXTTEXT\n"));
		Title = "곰플레이어 - ";
		mCmdList.add(new CustomCommand(178, Title + "자막 당기기", "REMOCON GOM PRETEXT\n"));
		mCmdList.add(new CustomCommand(179, Title + "자막 밀기", "REMOCON GOM NEXTTEXT\n"));
		Title = "다음팟플레이어 - ";
		mCmdList.add(new CustomCommand(180, Title + "자막 당기기", "REMOCON DPP PRETEXT\n"));
		mCmdList.add(new CustomCommand(181, Title + "자막 밀기", "REMOCON DPP NEXTTEXT\n"));
		// This last group takes the indices 182 to 195, after the subtitle entries, so indices are
		// not grouped by player even before sorting.
		Title = "톡!플레이어 - ";
		mCmdList.add(new CustomCommand(182, Title + "전원", "REMOCON TOK POWERON\n"));
		mCmdList.add(new CustomCommand(183, Title + "볼륨UP", "REMOCON TOK VOLUP\n"));
		mCmdList.add(new CustomCommand(184, Title + "볼륨DN", "REMOCON TOK VOLDOWN\n"));
		mCmdList.add(new CustomCommand(185, Title + "음소거", "REMOCON TOK MUTE\n"));
		mCmdList.add(new CustomCommand(186, Title + "시작/정지", "REMOCON TOK PLAY\n"));
		mCmdList.add(new CustomCommand(187, Title + "간편열기", "REMOCON TOK SIMPLEOPEN\n"));
		mCmdList.add(new CustomCommand(188, Title + "되감기", "KEYBOARD VK_LEFT\n"));
		mCmdList.add(new CustomCommand(189, Title + "풀기", "KEYBOARD VK_RIGHT\n"));
		mCmdList.add(new CustomCommand(190, Title + "이전영상", "REMOCON TOK PREMOVIE\n"));
		mCmdList.add(new CustomCommand(191, Title + "다음영상", "REMOCON TOK NEXTMOVIE\n"));
		mCmdList.add(new CustomCommand(192, Title + "전체화면", "REMOCON TOK FULLSCREEN\n"));
		mCmdList.add(new CustomCommand(193, Title + "화면1배", "REMOCON TOK ONETIMESCREEN\n"));
		mCmdList.add(new CustomCommand(194, Title + "화면2배", "REMOCON TOK TWOTIMESCREEN\n"));
		mCmdList.add(new CustomCommand(195, Title + "꽉찬화면", "REMOCON TOK LARGETIMESCREEN\n"));
		
		// Sorting by title regroups entries by prefix and then by action name in String.compareTo
		// order, which compares UTF-16 code units. For example, keyboard titles ending in F1, F10,
		// F11, F12 and F2 come out in that order, and 볼륨DN comes before 볼륨UP because 'D' is lower
		// than 'U'.
		Collections.sort(mCmdList, new Comparator<CustomCommand>() {				
			@Override
			public int compare(CustomCommand object1, CustomCommand object2) {
				// Sorting depends on toString returning mTitle; a null title would throw here when
				// it becomes object1, because compareTo is then called on null.
				return object1.toString().compareTo(object2.toString());
			}
		});
	}
	
	/**
	 * Scans from the start of the title-sorted list and stops at the first entry whose mIndex
	 * equals cmdIndex. For example, 45 finds the volume-up entry of its group wherever that entry
	 * sits after sorting. The cost grows with list size, because the sort destroys any link
	 * between position and index.
	 */
	public CustomCommand getCommand(int cmdIndex)
	{
		CustomCommand curCmd = null;
		Iterator<CustomCommand> iter = mCmdList.iterator();
		while (iter.hasNext()) {
			CustomCommand cmd = iter.next();
			// Indices are compared as ints, so -1, the index the two-argument constructor assigns,
			// matches only entries built that way, and none are in the list after construction.
			if(cmd.mIndex == cmdIndex)
			{
				curCmd = cmd;
				break;
			}
		}
		// Returns null when no entry carries cmdIndex, for example 80, or any value below 0 other
		// than -1 if such entries were added, so callers must check before reading mCmd.
		return curCmd;
	}
	
	/**
	 * Returns the live field rather than a copy; adding, removing or reordering through this
	 * reference changes what getCommand finds and breaks the title order kept by initCommand.
	 */
	public ArrayList<CustomCommand> getCommandList()
	{
		return mCmdList;
	}
	
	/**
	 * Declared as a non-static inner class, so each instance holds a reference to a CommandHelper,
	 * and code outside needs an existing helper, as in helper.new CustomCommand(...), to create
	 * one.
	 */
	public class CustomCommand
	{
		/**
		 * Public and mutable; changing it after construction moves the entry under a different
		 * getCommand key without touching list order.
		 */
		public int mIndex;
		public String mTitle;
		public String mCmd;
		
		/**
		 * Marks the entry as unindexed with -1; such an entry can still be sorted and shown by
		 * title but is reachable through getCommand only with -1.
		 */
		public CustomCommand(String title, String cmd)
		{
			mIndex = -1;
			mTitle = title;
			mCmd = cmd;
		}
		
		public CustomCommand(int index, String title, String cmd)
		{
			mIndex = index;
			mTitle = title;
			mCmd = cmd;
		}
		
		/**
		 * The title doubles as the sort key in initCommand, so anything that shows these entries
		 * through toString shows them in that same order.
		 */
		@Override
		public String toString()
		{
			return mTitle;
		}
	}
}
