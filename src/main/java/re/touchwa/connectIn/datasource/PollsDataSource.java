/*
 * Keeps polls and their answer choices for the app's event in the SQLite tables Polls and Replies.
 * A poll row stores the IDs of its replies as one string joined by '@', which is how its replies
 * are later found and deleted. Insert methods add a row only when its ID is absent, while update
 * methods either insert or overwrite; every written row carries the event id from
 * R.string.eventId. Numeric fields are stored as text and parsed back into numbers when Poll and
 * Reply objects are built. open() must be called first to set the shared database handle.
 */
package re.touchwa.connectIn.datasource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.connectIn.R;
import re.touchwa.connectIn.model.Poll;
import re.touchwa.connectIn.model.Reply;
import re.touchwa.connectIn.util.Globals;
import re.touchwa.connectIn.util.eventSQLiteHelper;

public class PollsDataSource {

	// Database fields
	private SQLiteDatabase database;
	private eventSQLiteHelper dbHelper;
	private Context mContext;
	/**
	 * This order fixes the indices read in cursorToPoll.
	 */
	private String[] allColumns = { "ID", "title", "question", "poll_start", "poll_end", "total_votes", "replies_id" };
	private String[] repliesColumns = { "ID", "content", "votes", "statistic" };
	// Loaded for globals
	private Globals g = Globals.getInstance();

	/**
	 * Only creates the helper; the database is obtained later in open().
	 */
	public PollsDataSource(Context context) {
		dbHelper = new eventSQLiteHelper(context);
		mContext = context;
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Insert-only: an existing poll with the same ID is kept unchanged. Returns null on every
	 * path.
	 */
	public Poll insertPoll(String id, String title, String question, String poll_start, String poll_end, String total_votes, String replies_id) {

		ContentValues values = new ContentValues();
		values.put("ID", id);

		Cursor cursorPoll = database.query("Polls", null, "ID = ?", new String[] { String.valueOf(id) }, null, null, null);

		if (cursorPoll.getCount() == 0) {

			values.put("ID", id);
			values.put("FKEventID", mContext.getResources().getString(R.string.eventId));
			values.put("title", title);
			values.put("question", question);
			values.put("poll_start", poll_start);
			values.put("poll_end", poll_end);
			values.put("total_votes", total_votes);
			values.put("replies_id", replies_id);

			database.insert("Polls", null, values);
		}
		cursorPoll.close();

		return null;
	}

	/**
	 * Upsert: the same values are inserted when the ID is new or written over the existing row
	 * otherwise. Returns null on every path.
	 */
	public Poll updatePoll(String id, String title, String question, String poll_start, String poll_end, String total_votes, String replies_id) {

		ContentValues values = new ContentValues();
		values.put("id", id);

		Cursor cursorPoll = database.query("Polls", null, "ID = ?", new String[] { String.valueOf(id) }, null, null, null);

		values = new ContentValues();
		values.put("id", id);
		values.put("FKEventID", mContext.getResources().getString(R.string.eventId));
		values.put("title", title);
		values.put("question", question);
		values.put("poll_start", poll_start);
		values.put("poll_end", poll_end);
		values.put("total_votes", total_votes);
		values.put("replies_id", replies_id);

		// The earlier lookup decides the branch, so for a poll that already exists all listed
		// columns are replaced, FKEventID included.
		if (cursorPoll.getCount() == 0) {
			database.insert("Polls", null, values);
		} else {
			String[] whereArgs = { id };
			long count = database.update("Polls", values, "ID=?", whereArgs);
		}
		cursorPoll.close();
		return null;
	}

	/**
	 * Replies are removed first because deleteRepliesFromPollId reads their IDs from this poll's
	 * row, which would be gone after the poll itself is deleted. Any exception ends the call
	 * silently.
	 */
	public void deletePoll(String id) {

		deleteRepliesFromPollId(id);

		try {
			String[] whereArgs = { id };
			database.delete("Polls", "ID = ?", whereArgs);

		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Writes only the voted value of the poll with this ID; if no row matches, the update changes
	 * nothing.
	 */
	public void setVoted(String id, String voted) {

		ContentValues values = new ContentValues();
		values.put("id", id);

		Cursor cursorPoll = database.query("Polls", null, "ID = ?", new String[] { String.valueOf(id) }, null, null, null);
		cursorPoll.close();

		values = new ContentValues();
		values.put("id", id);
		values.put("voted", voted);

		String[] whereArgs = { id };
		database.update("Polls", values, "ID=?", whereArgs);
	}

	/**
	 * Returns this event's polls in table order; an empty result gives an empty list.
	 */
	public List<Poll> getAllPolls() {
		List<Poll> polls = new ArrayList<Poll>();
		String where = "FKEventID = ?";
		Cursor cursor = database.query("Polls", allColumns, where, new String[] { mContext.getResources().getString(R.string.eventId) }, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Poll poll = cursorToPoll(cursor);
			polls.add(poll);
			cursor.moveToNext();
		}

		cursor.close();

		return polls;
	}

	/**
	 * Throws NumberFormatException when poll_start, poll_end or total_votes is null or not a whole
	 * number; for example a total_votes of "42" parses but "4.2" does not.
	 */
	private Poll cursorToPoll(Cursor cursor) {
		Poll poll = new Poll();
		poll.setId(cursor.getString(0));
		poll.setTitle(cursor.getString(1));
		poll.setQuestion(cursor.getString(2));
		poll.setStart(Long.parseLong(cursor.getString(3)));
		poll.setEnd(Long.parseLong(cursor.getString(4)));
		poll.setTotal_votes(Integer.parseInt(cursor.getString(5)));
		poll.setReplies_id(cursor.getString(6));
		return poll;
	}

	/**
	 * Returns an open cursor ordered by poll_start ascending, including the voted column that Poll
	 * objects do not carry; the caller must close it.
	 */
	public Cursor getCursorListViewPoll() {

		String sql = "SELECT ID, title, question, poll_start, poll_end, voted FROM Polls WHERE FKEventID = ? ORDER BY poll_start ASC";

		return database.rawQuery(sql, new String[] { mContext.getResources().getString(R.string.eventId) });
	}

	/**
	 * Get poll with given details
	 * 
	 * @param id
	 *            as string
	 * @return Poll
	 */
	public Poll getPollById(String id) {
		// The ID lookup ignores the event; null is returned when no row matches, and the same
		// parsing rules as cursorToPoll apply.
		Poll poll = null;
		SQLiteQueryBuilder _QB = new SQLiteQueryBuilder();

		String[] cols = new String[] { "ID", "title", "question", "poll_start", "poll_end", "total_votes", "replies_id" };

		_QB.setTables("Polls");

		String _where = "ID = ?";

		Cursor cursor = _QB.query(database, cols, _where, new String[] { id }, null, null, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				poll = new Poll();
				poll.setId(cursor.getString(0));
				poll.setTitle(cursor.getString(1));
				poll.setQuestion(cursor.getString(2));
				poll.setStart(Long.parseLong(cursor.getString(3)));
				poll.setEnd(Long.parseLong(cursor.getString(4)));
				poll.setTotal_votes(Integer.parseInt(cursor.getString(5)));
				poll.setReplies_id(cursor.getString(6));
			}

			cursor.close();
		}
		// return poll
		return poll;
	}

	/**
	 * Insert-only: a reply whose ID already exists is kept unchanged. Returns null on every path.
	 */
	public Reply insertReply(String reply_id, String reply_content, String reply_votes, String reply_statistic) {

		ContentValues values = new ContentValues();
		values.put("id", reply_id);

		Cursor cursorReply = database.query("Replies", null, "ID = ?", new String[] { String.valueOf(reply_id) }, null, null, null);

		if (cursorReply.getCount() == 0) {
			values = new ContentValues();
			values.put("id", reply_id);
			values.put("FKEventID", mContext.getResources().getString(R.string.eventId));
			values.put("content", reply_content);
			values.put("votes", reply_votes);
			values.put("statistic", reply_statistic);

			database.insert("Replies", null, values);
		}
		cursorReply.close();

		return null;
	}

	/**
	 * Upsert: inserts when the ID is new, otherwise overwrites content, votes, statistic and event
	 * id of the existing row.
	 */
	public Reply updateReply(String reply_id, String reply_content, String reply_votes, String reply_statistic) {

		ContentValues values = new ContentValues();
		values.put("id", reply_id);

		Cursor cursorReply = database.query("Replies", null, "ID = ?", new String[] { String.valueOf(reply_id) }, null, null, null);

		values = new ContentValues();
		values.put("id", reply_id);
		values.put("FKEventID", mContext.getResources().getString(R.string.eventId));
		values.put("content", reply_content);
		values.put("votes", reply_votes);
		values.put("statistic", reply_statistic);

		if (cursorReply.getCount() == 0) {
			database.insert("Replies", null, values);
		} else {
			String[] whereArgs = { reply_id };
			long count = database.update("Replies", values, "ID=?", whereArgs);
		}
		cursorReply.close();

		return null;
	}

	/**
	 * Reads the poll's '@'-joined replies_id and deletes one reply row per piece; for "5@6@7" it
	 * issues three deletes, for IDs 5, 6 and 7. If the poll is missing, replies_id stays empty and
	 * splitting it gives one empty string, so a single delete with an empty ID runs. Exceptions
	 * are swallowed.
	 */
	private void deleteRepliesFromPollId(String id) {
		try {

			String replies_id = "";

			SQLiteQueryBuilder _QB = new SQLiteQueryBuilder();

			String[] cols = new String[] { "replies_id" };

			_QB.setTables("Polls");

			String _where = "ID = ?";

			Cursor cursor = _QB.query(database, cols, _where, new String[] { id }, null, null, null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					replies_id = (cursor.getString(0));
				}
				cursor.close();
			}

			// reply ids are stored joined by '@'
			String[] rep_id = replies_id.split("@");
			for (String pId : rep_id) {
				String[] whereArgs = { pId };
				database.delete("Replies", "ID = ?", whereArgs);
			}

		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Splits ids on '@' and queries each reply separately, so the list follows the order of ids;
	 * for example "3@1" gives reply 3 then reply 1. IDs with no row for this event are skipped.
	 * Votes and statistic are parsed with Integer.parseInt and Float.parseFloat, which throw on
	 * null or malformed text.
	 */
	public List<Reply> getRepliesById(String ids) {
		List<Reply> replies = new ArrayList<Reply>();

		String[] rep_id = ids.split("@");
		for (String id : rep_id) {
			String sql = "SELECT ID, content, votes, statistic FROM Replies WHERE ID = ? AND FKEventID = ? ORDER BY CAST(ID AS INTEGER)";
			Cursor cursor = database.rawQuery(sql, new String[] { id, mContext.getResources().getString(R.string.eventId) });
			if (cursor != null) {
				if (cursor.getCount() > 0) {

					if (cursor.moveToFirst()) {
						Reply reply = new Reply();
						reply.setId(cursor.getString(0));
						reply.setContent(cursor.getString(1));
						reply.setVotes(Integer.parseInt(cursor.getString(2)));
						reply.setStatistic(Float.parseFloat(cursor.getString(3)));

						replies.add(reply);
					}

				}
				cursor.close();
			}
		}

		return replies;
	}
}
