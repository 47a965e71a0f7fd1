[
    {
        "id": "1001",
        "title": "Card Castle",
        "thumb": "https://gamemonetize.com/images/game1.png",
        "tags": "cards, puzzle"
    },
    {
        "id": "1002",
        "title": "Rummy Rush",
        "thumb": "https://gamemonetize.com/images/game2.png",
        "tags": "cards, rummy"
    },
    {
        "id": "1003",
        "title": "Solitaire Sky",
        "thumb": "https://gamemonetize.com/images/game3.png",
        "tags": "cards, solitaire"
    }
]
